/*
 * Shows either an empty top app bar or, while active is true, a Material 3 search bar. The bar's
 * text lives in a local TextFieldValue that mirrors the query parameter. Edits update that local
 * state first and then report through onQueryChange. Closing sets active to false, clears the
 * query and the local text, and hides the keyboard. The caller owns query and active, so it must
 * pass the reported values back for the bar to stay in step.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopAppBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    active: Boolean,
    onActiveChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered once from the first query. Later query changes reach it only through the effect
    // below.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(query)) }
    // Re-runs whenever query changes. The equality check skips the write when the text already
    // matches, as after onValueChange has stored the same string.
    LaunchedEffect(query) {
        if (textFieldValue.value.text != query) {
            textFieldValue.value = TextFieldValue(query)
        }
    }

    // The lambda is rebuilt only when its keys change. Its Boolean argument is ignored, so any
    // onActiveChange report from SearchBar, true or false, closes the bar.
    val onClose = remember(onActiveChange, onQueryChange, keyboardController) {
        { _: Boolean ->
            onActiveChange(false)
            onQueryChange("")
            keyboardController?.hide()
            // Clears the local text directly, because the effect reacts only if the caller's query
            // actually changes.
            textFieldValue.value = TextFieldValue("")
        }
    }
    val onValueChange = remember(onQueryChange) {
        { newValue: String ->
            textFieldValue.value = TextFieldValue(newValue)
            onQueryChange(newValue)
        }
    }
    // Closing first means onQueryChange("") runs before onSearch. The caller sees an empty,
    // inactive bar, yet onSearch still receives the submitted string.
    val onSubmit = remember(onSearch, onClose) {
        { submitted: String ->
            onClose(false)
            onSearch(submitted)
        }
    }
    // Empties the text but leaves the bar active, unlike onClose.
    val onTrailingClick = remember(onQueryChange) {
        {
            textFieldValue.value = TextFieldValue("")
            onQueryChange("")
        }
    }

    Column {

        // Inactive state: a TopAppBar with empty title, navigation and action slots, and modifier
        // is not applied to it.
        if (!active){
            // 普通标题
            TopAppBar(
                title = {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                    }
                },
                navigationIcon = {},
                actions = {}
            )
        } else {
            SearchBar(
                query = textFieldValue.value.text,
                onQueryChange = onValueChange,
                onSearch = onSubmit,
                active = active,
                onActiveChange = onClose,
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = {},
                leadingIcon = {
                    IconButton(onClick = { onClose(false) }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                trailingIcon = if (textFieldValue.value.text.isNotEmpty()) {
                    {
                        IconButton(onClick = onTrailingClick) {
                            Icon(Icons.Filled.Clear, contentDescription = null)
                        }
                    }
                } else null,
                colors = SearchBarDefaults.colors(
                    MaterialTheme.colorScheme.p,
                    dividerColor = MaterialTheme.colorScheme.A.copy(alpha = 0.12f)

                ),
                windowInsets = WindowInsets.ime,
                content = { content() }
            )
        }
    }
}
