/*
 * Defines a reusable composable lambda that draws a small X icon for a remove action.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.X

/**
 * The size is fixed at 14 dp and the tint is the theme's error color; "移除" is the content
 * description read by accessibility services.
 */
internal val removeIconLambda: @Composable () -> Unit =
    @Composable { Icon(FeatherIcons.X, "移除", Modifier.size(14.dp), MaterialTheme.colorScheme.error) }
