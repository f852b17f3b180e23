/*
 * Supplies the cancel label and title of the delete-group confirmation dialog as stored composable
 * lambdas; unlike the add and edit dialogs, there is no text-field label here.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.android.util.getString
import taldeto.fast.R

/**
 * Reads android.R.string.cancel from the platform's own resources, so its wording follows the
 * device language without needing an app string.
 */
internal val deleteGroupCancelText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(android.R.string.cancel)
    )
}

/**
 * Uses getString from taldeto.android.util instead of stringResource, unlike the other dialog
 * titles.
 */
internal val deleteGroupTitleText: @Composable () -> Unit = {
    Text(
        getString(R.string.delete_group_title)
    )
}
