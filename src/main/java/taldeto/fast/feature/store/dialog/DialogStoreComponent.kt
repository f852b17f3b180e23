/*
 * Builds the body of a dialog for choosing plugins from a store: a search bar, a paged list of
 * plugins where each row can be toggled, and a save button. StoreDialogComponent reads all of its
 * state from StoreDialogViewModel flows and sends user actions out through callbacks; it never
 * changes the selection itself. While a search runs, no list is shown. Once the search is
 * complete, the search results replace the unselected-plugin list, under a header whose close
 * action calls onSearchCompleted. RemotePluginsBlock hands loadMore to OnBottomReached and adds a
 * spinner or a status line below the rows, while SearchBar keeps its own query text and reports
 * only the submitted text.
 */
package taldeto.fast.feature.store.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.R
import taldeto.fast.component.SearchResultsHeader
import taldeto.fast.component.plugin.PluginItemCustomizedUiState
import taldeto.fast.component.plugin.PluginItemRow
import taldeto.fast.component.plugin.PluginItemUiStatus
import taldeto.fast.component.plugin.createUiState
import taldeto.fast.feature.store.fullpage.OnBottomReached
import taldeto.fast.plugin.LocalPlugin

/**
 * A row's toggle goes to onPluginChanged together with the state the plugin should take. The
 * checked look of each row comes only from selectedPluginsFlow, so a tap shows no change until the
 * caller updates that flow.
 */
@Composable
fun StoreDialogComponent(
    onSave: () -> Unit,
    onSearch: (String) -> Unit,
    onSearchCompleted: () -> Unit,
    onPluginChanged: (LocalPlugin, Boolean) -> Unit,
    vm: StoreDialogViewModel,
) {
    // Each collectAsState makes this function recompose when its flow emits, and .value is read
    // once per composition.
    val plugins = vm.unselectedPluginsFlow.collectAsState().value
    val selectedPlugins = vm.selectedPluginsFlow.collectAsState().value
    val searchResults = vm.searchResultsFlow.collectAsState().value
    val searching = vm.searchingFlow.collectAsState().value
    val searchComplete = vm.searchCompleteFlow.collectAsState().value
    val totalCount = vm.totalCountFlow.collectAsState().value
    Column(
        modifier = Modifier
            .fillMaxSize(0.8f)
            .padding(5.dp),
    ) {
        // weight(1f) gives the list area all the height the save button leaves, so the button
        // stays below the list however long it grows.
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .weight(1f),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxSize(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.padding(bottom = 6.dp),
                ) {
                    SearchBar(
                        onSearch = onSearch,
                        loading = searching,
                        placeholder = stringResource(R.string.plugin_store_search_hint, totalCount),
                    )
                }
                // There are three cases. When searching is true, only the bar shows, with its own
                // spinner. When searching and searchComplete are both false, the full list shows.
                // When searching is false and searchComplete is true, the header and the results
                // show.
                if (!searching) {
                    if (!searchComplete) {
                        RemotePluginsBlock(plugins, selectedPlugins, onPluginChanged, vm)
                    } else {
                        SearchResultsHeader(
                            count = searchResults.size,
                            textRes = R.string.plugin_back,
                            onCloseSearch = onSearchCompleted,
                        )
                        // The same view model is passed here, so reaching the bottom of the search
                        // results also calls loadMore.
                        RemotePluginsBlock(searchResults, selectedPlugins, onPluginChanged, vm)
                    }
                }
            }
        }
        // onSave takes no arguments; whatever the caller stored through onPluginChanged is what
        // gets saved.
        Button(
            onClick = onSave,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
        ) {
            Text(text = stringResource(id = R.string.save))
        }
    }
}

/**
 * Placed as the last list item while loadingMoreFlow is true.
 */
@Composable
fun LoadingIndicator() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(25.dp),
            color = MaterialTheme.colorScheme.secondary,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )
    }
}

/**
 * Placed as the last list item once hasMoreFlow is false; its text comes from the pull_down_retry
 * string resource.
 */
@Composable
fun StatusText() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(id = R.string.pull_down_retry),
            modifier = Modifier
                .wrapContentWidth()
                .padding(10.dp),
            fontSize = 15.sp,
        )
    }
}

@Composable
fun RemotePluginsBlock(
    plugins: List<LocalPlugin>,
    selectedPlugins: List<LocalPlugin>,
    onPluginChanged: (LocalPlugin, Boolean) -> Unit,
    storeVm: StoreDialogViewModel,
) {
    // The two calls in StoreDialogComponent sit in different branches, so each call gets its own
    // list state, and the scroll position is not carried between the full list and the search
    // results.
    val lazyListState = rememberLazyListState()

    lazyListState.OnBottomReached(loadMoreItems = {
        storeVm.loadMore()
    })

    // These stay State objects and are read with .value inside the LazyColumn builder, so a change
    // to either one rebuilds the footer item.
    val loadingMore = storeVm.loadingMoreFlow.collectAsState()
    val hasMore = storeVm.hasMoreFlow.collectAsState()

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .clip(RoundedCornerShape(10.dp)),
        state = lazyListState,
    ) {
        // pluginId is used as the item key. Keys must be unique within a LazyColumn, so two
        // plugins with the same pluginId in one list would make Compose throw.
        plugins.forEach { plugin ->
            item(key = plugin.pluginId) {
                RemotePluginItem(plugin, selectedPlugins, onPluginChanged)
            }
        }

        // 底部状态显示
        when {
            // loadingMore is checked first. With loadingMore true and hasMore false, only the
            // spinner shows; with both false, the spinner is skipped and the status text shows.
            // When hasMore is true and nothing is loading, no footer is added.
            loadingMore.value -> {
                item { LoadingIndicator() }
            }

            !hasMore.value -> {
                item { StatusText() }
            }
        }
    }
}

/**
 * One store plugin row; a tap toggles it in or out of the selection.
 */
@Composable
fun RemotePluginItem(
    plugin: LocalPlugin,
    selectedPlugins: List<LocalPlugin>,
    onPluginChanged: (LocalPlugin, Boolean) -> Unit,
) {
    // Membership is tested with LocalPlugin equality, not by comparing pluginId.
    val selected = selectedPlugins.contains(plugin)
    // A selected plugin gets SUCCESS status and any other plugin gets NONE; this status is all
    // that marks a row as chosen.
    val uiState = plugin.createUiState(
        pluginStatus = if (selected) {
            PluginItemUiStatus.SUCCESS
        } else {
            PluginItemUiStatus.NONE
        }
    )
    val customUiState = PluginItemCustomizedUiState()

    // The click sends the opposite of the current state. For a row where selected is true, the
    // click calls onPluginChanged(plugin, false).
    PluginItemRow(
        pluginUiState = uiState,
        customizedState = customUiState,
        onClick = {
            onPluginChanged(plugin, !selected)
        },
    )
}

/**
 * This wrapper has the same name as the Material 3 SearchBar. The call inside it resolves to the
 * library version because its named arguments (inputField, expanded, content) match only that
 * signature.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
    onSearch: (String) -> Unit,
    loading: Boolean,
    placeholder: String,
) {
    // rememberSaveable keeps the typed query and the expanded flag across recreation, such as a
    // configuration change.
    var query by rememberSaveable { mutableStateOf("") }
    var expanded by rememberSaveable { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(top = 5.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .semantics { isTraversalGroup = true },
    ) {
        // content is empty, so expanding the bar shows no suggestion panel, only the input field.
        SearchBar(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .semantics { traversalIndex = 0f },
            inputField = {
                SearchBarDefaults.InputField(
                    query = query,
                    onQueryChange = { query = it },
                    onSearch = { text ->
                        // Collapses the bar and drops the focus, so the results get the room.
                        expanded = false
                        focusManager.clearFocus()
                        onSearch(text)
                    },
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                    placeholder = { Text(placeholder) },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    trailingIcon = {
                        if (!loading) return@InputField
                        Box(
                            modifier = Modifier.size(56.dp).padding(10.dp),
                            contentAlignment = Alignment.CenterEnd,
                        ) {
                            // The lambda above returns early when loading is false, so the
                            // trailing slot holds this spinner only while a search is in flight.
                            CircularProgressIndicator(
                                modifier = Modifier.wrapContentHeight(),
                                color = MaterialTheme.colorScheme.secondary,
                                trackColor = MaterialTheme.colorScheme.surfaceVariant,
                            )
                        }
                    },
                )
            },
            expanded = expanded,
            onExpandedChange = { expanded = it },
            content = {},
        )
    }
}
