/*
 * Holds fixed composable lambdas for the history statistics screen's slots: a header with a title
 * and subtitle, a lazy-list item that shows StatsEmptyCard, and short button labels. Each one is a
 * top-level val, so a single lambda instance is built and shared, and callers pass the same object
 * on every recomposition instead of a new one. The receiver types tie each lambda to its slot:
 * LazyItemScope for lazy-list item content and RowScope for content laid out in a row, as button
 * content is. Every label reads its text through stringResource, so it follows the current locale.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import taldeto.fast.R

internal val summaryLabelsContent: @Composable () -> Unit =
    @Composable {
        // The column spans the full width and aligns its content to the start, with 8 dp between
        // the title and the subtitle.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.history_stats_title),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = stringResource(R.string.history_stats_subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

/**
 * The LazyItemScope receiver means this lambda can only be invoked inside a lazy list's item
 * content.
 */
internal val statsItemContent: @Composable LazyItemScope.() -> Unit =
    @Composable {
        StatsEmptyCard()
    }

internal val textButtonLabelContent: @Composable RowScope.() -> Unit =
    @Composable {
        Text(
            text = stringResource(R.string.history_clear),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
    }

internal val clearButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.common_clear)) }

internal val cancelButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.common_cancel)) }

internal val deleteButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.common_clear)) }

internal val confirmButtonContent: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.common_cancel)) }
