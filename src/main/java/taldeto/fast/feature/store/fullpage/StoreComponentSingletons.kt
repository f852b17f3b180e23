/*
 * Keeps composable slot contents for the store screens as top-level lambdas. They cover text
 * labels for buttons in column and row scopes, plus lazy list items that show LoadingIndicator or
 * EmptyState.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * The label is italic and capped at one line, so longer text is cut with an ellipsis instead of
 * wrapping.
 */
private val filledTonalButtonLambda: @Composable (ColumnScope.() -> Unit) = {
    Text(
        text = stringResource(CMPR.string.http_proxy_port),
        modifier = Modifier.padding(10.dp),
        fontStyle = FontStyle.Italic,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

private val storeItemLambda: @Composable (LazyItemScope.() -> Unit) = {
    LoadingIndicator()
}

private val storeItemFooterLambda: @Composable (LazyItemScope.() -> Unit) = {
    EmptyState()
}

/**
 * Color.Unspecified leaves the text color to the surrounding text style and content color.
 */
private val tonalButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(CMPR.string.like), color = Color.Unspecified)
}

private val buttonLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(CMPR.string.details))
}
