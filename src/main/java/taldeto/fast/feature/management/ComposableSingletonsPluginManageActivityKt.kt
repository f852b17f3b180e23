/*
 * Defines shared composable lambdas for plugin management: text labels for select and deselect
 * buttons, and a delete icon.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import taldeto.android.util.getString2
import taldeto.fast.R

/**
 * The RowScope receiver lets these lambdas fill a Material button's content slot.
 */
val selectButtonContent: @Composable RowScope.() -> Unit = {
    Text(getString2(R.string.select))
}

val deselectButtonContent: @Composable RowScope.() -> Unit = {
    Text(getString2(R.string.deselect))
}

val deletePluginIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Delete, "Delete Plugin")
}
