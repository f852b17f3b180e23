/*
 * Preview that emits a ContextWrapper around empty content, then the V2 customize sheet content
 * with fixed arguments.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import taldeto.fast.component.ContextWrapper

internal val customizeSheetContentPreview: @Composable () -> Unit = {
    ContextWrapper(emptyContent)
    CustomizeSheetContentV2(
        PluginPageStyle.VERTICAL_CARD,
        remember { { _ -> } },
        true,
        remember { { _ -> } },
        null,
        remember { {} },
        5,
        remember { { _ -> } }
    )
}
