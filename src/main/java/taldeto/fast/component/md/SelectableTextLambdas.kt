/*
 * One shared composable lambda drawing a 20dp Feather copy icon, tinted with the theme's onSurface
 * colour and given a fixed English content description.
 */
package taldeto.fast.component.md

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.Copy

val copyIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = FeatherIcons.Copy,
        contentDescription = "Copy",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
