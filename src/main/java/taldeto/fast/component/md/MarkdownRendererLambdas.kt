/*
 * Holds one shared composable lambda that draws a 16dp filled info icon, tinted with the theme's
 * onSurfaceVariant colour. Its fixed Chinese content description labels it for screen readers as
 * copying code.
 */
package taldeto.fast.component.md

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val markdownRendererLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Info,
        contentDescription = "复制代码",
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
