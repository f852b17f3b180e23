/*
 * Provides two Compose building blocks for searching. One is a centered header that reports a
 * result count and has a close control. The other wraps the Material 3 SearchBar and keeps its own
 * query text and expanded state. That wrapper passes submitted text to the caller's onSearch and
 * then collapses. The caller supplies the expanded content and decides whether a progress spinner
 * shows in the trailing slot.
 */
package taldeto.fast.component

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.R

/**
 * The count is the format argument of textRes, so that resource must accept one integer
 * placeholder: count 3 with a "%d results" string yields "3 results". Tapping the icon only calls
 * onCloseSearch, so clearing any search state is the caller's job.
 */
@Composable
fun SearchResultsHeader(count: Int, @StringRes textRes: Int, onCloseSearch: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            stringResource(textRes, count),
            modifier = Modifier.wrapContentSize(),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        // The localized content description lets screen readers announce the icon as the close
        // action. Because clickable follows size, the tappable area is the 30dp icon box and
        // excludes the start padding.
        Icon(
            Icons.Filled.Clear,
            stringResource(R.string.search_close),
            modifier = Modifier
                .padding(start = 10.dp)
                .size(30.dp)
                .clickable { onCloseSearch() },
            tint = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * Query and expanded flag live in rememberSaveable, so they survive configuration changes such as
 * rotation, but the caller cannot read them. Only a submitted query leaves through onSearch. The
 * enabled flag does not gate input; it only decides whether the spinner is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(onSearch: (String) -> Unit, enabled: Boolean, placeholder: String, content: @Composable ColumnScope.() -> Unit) {
    var query by rememberSaveable { mutableStateOf("") }
    var active by rememberSaveable { mutableStateOf(false) }
    // fillMaxSize gives the expanded search view the whole available area. The traversal-group
    // semantics keep accessibility focus within the bar before it moves on to siblings.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .fillMaxSize()
            .semantics { isTraversalGroup = true },
        contentAlignment = Alignment.TopStart
    ) {
        // InputField's positional arguments are query, change handler, submit handler, expanded
        // flag and expanded-change handler. Submitting forwards the text and then sets active to
        // false, which collapses the view but keeps the typed query.
        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query,
                    { query = it },
                    { onSearch(it); active = false },
                    active,
                    { active = it },
                    placeholder = { Text(placeholder, overflow = TextOverflow.Ellipsis, maxLines = 1) },
                    leadingIcon = { Icon(painterResource(R.drawable.search), null) },
                    // Progress indicator in the trailing slot while the flag is set
                    trailingIcon = {
                        if (enabled)
                        Box(modifier = Modifier.size(56.dp)
                            .padding(10.dp),
                            Alignment.CenterEnd) {
                            // The spinner fills a 56dp box inset by 10dp on every side, so it
                            // draws about 36dp wide, aligned to the end of the field.
                            CircularProgressIndicator(modifier = Modifier.fillMaxSize(),
                                color = MaterialTheme.colorScheme.secondary,
                                trackColor = MaterialTheme.colorScheme.surfaceVariant)
                        }
                    }
                )
            },
            active,
            { active = it },
            Modifier
                .align(Alignment.TopCenter)
                .semantics { isTraversalGroup = true },
            content = content
        )
    }
}
