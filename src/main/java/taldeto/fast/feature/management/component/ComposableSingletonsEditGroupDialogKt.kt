/*
 * Supplies the edit-group dialog's cancel label, title and name-field label as stored composable
 * lambdas, each resolving its string resource when composed.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

internal val editGroupCancelText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(android.R.string.cancel)
    )
}

internal val editGroupTitleText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.edit_group_title)
    )
}

/**
 * Uses the same group_name resource as addGroupLabelText, so editing that string renames the field
 * in both dialogs.
 */
internal val editGroupLabelText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.group_name)
    )
}
