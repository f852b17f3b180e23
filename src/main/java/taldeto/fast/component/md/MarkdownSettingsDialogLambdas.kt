/*
 * Top-level composable lambdas for a close icon and two button bodies, kept as single shared
 * values instead of new lambdas at each call. The RowScope ones run inside a button's row, with
 * labels taken from string resources so they follow the device locale.
 */
package taldeto.fast.component.md

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R

val closeIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "关闭",
        tint = MaterialTheme.colorScheme.onSurface
    )
}
val refreshButtonLambda:@Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text(stringResource(R.string.refresh))
}
val tonalButtonLabelLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.mobile_reset_default))
}
