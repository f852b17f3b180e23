/*
 * Holds one composable lambda that draws a 16 dp X close icon with a localized description,
 * created once inside an object.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.X
import taldeto.android.util.getString2
import taldeto.fast.R

internal object ComposableSingletonsPluginSelectionPopupKt {
    /**
     * Exposes closeIcon to Java as a static field with no getter.
     */
    @JvmField
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.X,
            contentDescription = getString2(R.string.close),
            modifier = Modifier.size(16.dp),
        )
    }
}
