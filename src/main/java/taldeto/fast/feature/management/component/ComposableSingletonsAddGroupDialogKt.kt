/*
 * Supplies the fixed text of the add-group dialog as stored composable lambdas, so the dialog can
 * reuse one instance each for its cancel button, title and name label.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

/**
 * The RowScope receiver matches the content slot type of Material 3 buttons such as TextButton.
 */
internal val addGroupCancelText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(android.R.string.cancel)
    )
}

internal val addGroupTitleText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.add_group_title)
    )
}

internal val addGroupLabelText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.group_name)
    )
}
