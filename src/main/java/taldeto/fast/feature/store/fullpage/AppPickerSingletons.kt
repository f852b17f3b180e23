/*
 * Keeps two composable Text lambdas as top-level values: one for a column-scoped search
 * placeholder and one for a lazy list item. Each reads its label through stringResource.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Padding here is horizontal only, unlike the 16.dp on every side used for the item text below.
 */
private val searchBarTextLambda: @Composable (ColumnScope.() -> Unit) = {
    Text(
        text = stringResource(CMPR.string.search_placeholder),
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}

private val itemTextLambda: @Composable (LazyItemScope.() -> Unit) = {
    Text(
        text = stringResource(2131887035),
        modifier = Modifier.padding(16.dp),
    )
}
