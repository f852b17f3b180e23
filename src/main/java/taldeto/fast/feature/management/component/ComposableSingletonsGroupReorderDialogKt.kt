/*
 * Supplies the cancel label and title of the group reorder dialog as stored composable lambdas,
 * resolved when composed.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

/**
 * The RowScope receiver fits a Material 3 button's content slot.
 */
internal val reorderGroupsCancelText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(android.R.string.cancel)
    )
}

internal val reorderGroupsTitleText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.reorder_groups_title)
    )
}
