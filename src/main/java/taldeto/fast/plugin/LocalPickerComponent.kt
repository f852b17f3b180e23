package taldeto.fast.plugin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp

/**
 * Italic hint text inside the search bar, with 10dp of padding on every side.
 */
internal val searchBarText: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.taldeto_hitSearch),
        modifier = Modifier.padding(10.dp),
        fontStyle = FontStyle.Italic
    )
}

/**
 * Does nothing, for use where a composable slot must be filled but should show nothing.
 */
internal val emptyContent: @Composable () -> Unit = {}

/**
 * A null contentDescription makes accessibility services treat the icon as decorative.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, contentDescription = null)
}
