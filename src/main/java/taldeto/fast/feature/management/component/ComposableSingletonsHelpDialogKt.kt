/*
 * Supplies the group help dialog's content as stored composable lambdas: an OK label for a button,
 * a title, and a body that lays out four help paragraphs from string resources.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R

/**
 * Unlike the other dialogs, the only action label here is OK rather than cancel.
 */
internal val helpOkText: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.ok))
}

internal val helpTitleText: @Composable () -> Unit = {
    Text(stringResource(R.string.group_help_title))
}

/**
 * Stacks the paragraphs top to bottom in resource order; the three 8 dp spacers sit only between
 * paragraphs, so no gap follows the last one.
 */
internal val helpBodyText: @Composable () -> Unit = {
    Column {
        // Each paragraph takes the theme's bodyMedium style, so its text size follows
        // MaterialTheme rather than a fixed value.
        Text(stringResource(R.string.group_help_1), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.group_help_2), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.group_help_3), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.group_help_4), style = MaterialTheme.typography.bodyMedium)
    }
}
