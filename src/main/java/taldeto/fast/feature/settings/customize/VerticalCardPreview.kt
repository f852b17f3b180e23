/*
 * Preview of PageStyleSelector in the vertical-card style, with a remembered no-op page-index
 * callback.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal val verticalCardPreview: @Composable () -> Unit = {
    PageStyleSelector(pluginPageStyle = PluginPageStyle.VERTICAL_CARD, onPageIndexChanged = remember { {} })
}
