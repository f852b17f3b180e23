/*
 * Defines the loading footer item: a full-width column with 12dp vertical padding that centers a
 * spinner above a label read from string resources. It reaches the lists through loadingMoreItem,
 * where the picker screen shows it while refreshing and the list builder when showFooter is set.
 */
package taldeto.fast.feature.settings.iconpack

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R

// Footer with a progress indicator, shown below a non-empty list.
internal val loadingMoreContent: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the spinner stays indeterminate.
        CircularProgressIndicator(modifier = Modifier.padding(4.dp))
        Text(
            text = stringResource(id = R.string.iconpack_loading_more),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
