/*
 * Provides two stored composable lambdas: a filled close icon and a restore-button label.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

/**
 * "Close" is the content description for accessibility services; size and tint keep their
 * defaults.
 */
internal val closeIconLambda: @Composable () -> Unit =
    @Composable { Icon(Icons.Filled.Close, "Close") }

/**
 * The RowScope receiver matches a Material Button's content slot; the label uses primaryFamily
 * instead of the theme's default font.
 */
internal val buttonTextLambda: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(R.string.restore_button), fontFamily = primaryFamily) }
