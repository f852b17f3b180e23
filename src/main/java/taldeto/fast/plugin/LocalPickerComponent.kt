/*
 * Renders a searchable, selectable list of LocalPlugin entries driven by a LocalPickerViewModel.
 * LocalPickerScreen collects the view model's plugin, selection and search flows and picks which
 * list to show; RemotePluginsBlock turns a list into lazy rows, and PluginItem draws each row with
 * its app icon and a check mark when selected. No view-model state is changed here: a submitted
 * query goes to onSearch, a row tap to onPluginsSelected and closing results to
 * closeOnlyShowSearchResult, so the caller must update the view model for the screen to change.
 * Only the search bar keeps local state, its query text and expanded flag.
 */
package taldeto.fast.plugin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import taldeto.android.util.getAppIcon
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.SearchResultsHeader

/**
 * Italic hint text padded by 10 dp, shaped as a ColumnScope slot such as a search bar's expanded
 * content.
 */
internal val searchBarText: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.taldeto_hitSearch),
        modifier = Modifier.padding(10.dp),
        fontStyle = FontStyle.Italic
    )
}

/**
 * Composable slot that draws nothing, for parameters that require some content.
 */
internal val emptyContent: @Composable () -> Unit = {}

/**
 * Search icon with a null content description, so accessibility services treat it as decorative.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, contentDescription = null)
}

/**
 * Every list and flag comes from vm, and every user change is reported through the three callbacks
 * rather than applied here.
 */
@Composable
fun LocalPickerScreen(
    onSearch: (String) -> Unit,
    closeOnlyShowSearchResult: () -> Unit,
    onPluginsSelected: (LocalPlugin, Boolean) -> Unit,
    vm: LocalPickerViewModel
) {
    // Each flow must be a StateFlow, since collectAsState is called without an initial value; any
    // new emission recomposes the screen.
    val allPlugins by vm.allPluginsFlow.collectAsState()
    val selectedPlugins by vm.selectedPluginsFlow.collectAsState()
    val searchResults by vm.searchResultsFlow.collectAsState()
    val isSearching by vm.isSearchingFlow.collectAsState()
    val isSearchActive by vm.isSearchActiveFlow.collectAsState()

    // Takes 80% of the available width and height, then pads by 5 dp.
    Column (
        modifier = Modifier
            .fillMaxSize(0.8f)
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box all the height left in the column, which has no other child.
        Box(
            modifier = Modifier.fillMaxSize().weight(weight = 1f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 顶栏
                Box(
                    modifier = Modifier.padding(bottom = 6.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Resolves to the three-argument SearchBar below; the hint is formatted with
                    // the total plugin count, e.g. 12 plugins put 12 in the placeholder, whether
                    // or not a search is active.
                    SearchBar(
                        onSearch = onSearch,
                        showProgress = isSearching,
                        hint = stringResource(R.string.plugin_search_bar_hint, allPlugins.size),
                    )
                }

                // While a search runs, only the bar with its spinner is shown; the list reappears
                // once isSearching turns false.
                if (!isSearching) {
                    // An active search shows a header with the result count and a close action,
                    // then only the matches; otherwise every plugin is listed. Both lists use the
                    // same selection.
                    if (isSearchActive) {
                        SearchResultsHeader(
                            count = searchResults.size,
                            textRes = R.string.remote_plugin_exists,
                            onCloseSearch = closeOnlyShowSearchResult
                        )
                        RemotePluginsBlock(
                            plugins = searchResults,
                            selectedPlugins = selectedPlugins,
                            onPluginsSelected = onPluginsSelected
                        )
                    } else {
                        RemotePluginsBlock(
                            plugins = allPlugins,
                            selectedPlugins = selectedPlugins,
                            onPluginsSelected = onPluginsSelected
                        )
                    }
                }
            }
        }
    }

}

/**
 * Tapping reports the opposite of showCheck, so a checked row asks to be deselected and an
 * unchecked row asks to be selected.
 */
@Composable
fun PluginItem(
    plugin: LocalPlugin,
    showCheck: Boolean,
    onToggle: (LocalPlugin, Boolean) -> Unit,
) {
    ListItem(
        headlineContent = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is drawn only when getAppIcon returns a drawable; otherwise the name
                // starts at the row's edge.
                plugin.appId.getAppIcon()?.let {
                    DrawableIcon(
                        modifier = Modifier.padding(end = 10.dp),
                        drawable = it,
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
                Text(plugin.pluginName)
            }
        },
        modifier = Modifier.clickable { onToggle(plugin, !showCheck) },
        supportingContent = {},
        trailingContent = {
            if (showCheck) {
                // The check mark appears only on selected rows and carries a text description for
                // accessibility.
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = stringResource(R.string.selected),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        },
    )
}

/**
 * Draws the given plugins in a rounded, clipped LazyColumn and marks each one selected by matching
 * pluginId, not object identity.
 */
@Composable
fun RemotePluginsBlock(
    plugins: List<LocalPlugin>,
    selectedPlugins: List<LocalPlugin>,
    onPluginsSelected: (LocalPlugin, Boolean) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .clip(shape = RoundedCornerShape(10.dp)),
    ) {
        // Adds one item per plugin without a key, so rows are tracked by their position in the
        // list.
        plugins.forEach { plugin ->
            item {
                // Selection is found by scanning selectedPlugins for the same pluginId, e.g. a
                // selected entry with id 3 checks the row of plugin 3; the lambda only forwards to
                // onPluginsSelected.
                PluginItem(
                    plugin,
                    selectedPlugins.any { it.pluginId == plugin.pluginId },
                    { selectedPlugin, selected -> onPluginsSelected(selectedPlugin, selected) }
                )
            }
        }
    }
}

/**
 * Wraps the Material 3 SearchBar with its own query and expansion state plus a progress spinner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(onSearch: (String) -> Unit, showProgress: Boolean, hint: String) {
    // rememberSaveable keeps the typed query and the expanded flag across recreation such as
    // rotation.
    var query by rememberSaveable { mutableStateOf("") }
    var active by rememberSaveable { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(top = 5.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .semantics {},
        contentAlignment = Alignment.TopStart
    ) {
        // Resolves to the Material 3 overload because of the inputField and expanded arguments;
        // its content lambda is empty, so expanding adds nothing below the field. Submitting
        // collapses the bar before passing the query on, and the text stays in the field.
        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query = query,
                    onQueryChange = { query = it },
                    onSearch = {
                        active = false
                        onSearch(it)
                    },
                    expanded = active,
                    onExpandedChange = { active = it },
                    placeholder = { Text(hint) },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    trailingIcon = {
                        if (showProgress)
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .padding(10.dp),
                                contentAlignment = Alignment.CenterEnd
                            ) {
                                // Shown in the trailing slot only while showProgress is true,
                                // inside a 56 dp box with 10 dp padding.
                                CircularProgressIndicator(
                                    modifier = Modifier.wrapContentSize(),
                                    color = MaterialTheme.colorScheme.secondary,
                                    trackColor = MaterialTheme.colorScheme.surfaceVariant
                                )
                            }
                    }
                )
            },
            expanded = active,
            onExpandedChange = { active = it },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .semantics {}
        ) {}
    }
}
