/*
 * Defines a lazy-list item lambda that renders a centered search-engine heading with a divider
 * under it.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import taldeto.fast.R

/**
 * The LazyItemScope receiver lets this lambda serve as the content of a lazy list item.
 */
internal val engineItemLambda: @Composable LazyItemScope.() -> Unit =
    @Composable {
        // Padding comes before fillMaxWidth, so the text takes the full width minus the 20 dp
        // inset on each side, and centered text stays clear of the edges.
        val modifier = Modifier.padding(20.dp).fillMaxWidth(1f)
        Text(stringResource(R.string.action_search_engine), modifier, textAlign = TextAlign.Center)
        // Draws a line directly under the heading.
        HorizontalDivider()
    }
