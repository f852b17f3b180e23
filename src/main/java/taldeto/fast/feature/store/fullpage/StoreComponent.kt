/*
 * Compose UI of the full-page plugin store. FullPageStoreComponent collects the flows of the store
 * and form view models and recomposes on each change; the search bar, type chips and list all
 * write back through the store view model, which updates those flows. StorePluginList shows either
 * the search results or the paged list and asks for the next page through OnBottomReached.
 * ManuallyPluginForm keeps its edits in local Compose state until Save hands the state holders to
 * SaveCustomizedPluginAction. The form shows only while the manual view model's submitting state
 * is true.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.SearchResultsHeader
import taldeto.fast.component.ThemedDialog
import taldeto.fast.component.plugin.PluginItemCustomizedUiState
import taldeto.fast.component.plugin.PluginItemRow
import taldeto.fast.component.plugin.PluginItemUiStatus
import taldeto.fast.component.plugin.createUiState
import taldeto.fast.feature.store.dialog.LoadingIndicator
import taldeto.fast.feature.store.dialog.SearchBar
import taldeto.fast.feature.store.dialog.StatusText
import taldeto.fast.plugin.LocalPlugin

/**
 * The full-page store: search, the type filter, the paged plugin list (a tap opens the group
 * dialog of [PluginStoreActivity]) and the custom deeplink form while it is open.
 */
@Composable
fun FullPageStoreComponent(
    pluginsViewModel: PluginStoreViewModel,
    manuallyViewModel: ManuallyViewModel,
) {
    // Each flow is collected as Compose state, so any new value from the view models recomposes
    // the page.
    val plugins by pluginsViewModel.pluginsFlow.collectAsState()
    val searchResults by pluginsViewModel.searchResultsFlow.collectAsState()
    val searchComplete by pluginsViewModel.searchCompleteFlow.collectAsState()
    val searching by pluginsViewModel.searchingFlow.collectAsState()
    val totalCount by pluginsViewModel.totalCountFlow.collectAsState()
    val typeOptions by pluginsViewModel.pluginTypeOptionsFlow.collectAsState()
    val selectedType by pluginsViewModel.selectedPluginTypeFlow.collectAsState()
    val installed by pluginsViewModel.installedPluginsState.collectAsState()
    // The submitting state doubles as the form's visibility; cancelling or dismissing the form
    // sets it back to false.
    val formOpen by manuallyViewModel.submittingState.collectAsState()

    if (formOpen) ManuallyPluginForm(pluginsViewModel, manuallyViewModel)

    Column(modifier = Modifier.fillMaxSize()) {
        // Submitting writes the query and searches (GroupNameSubmitHandler's search kind).
        SearchBar(
            onSearch = { GroupNameSubmitHandler(pluginsViewModel, 1).invoke(it) },
            loading = searching,
            placeholder = stringResource(R.string.plugin_store_search_hint, totalCount),
        )
        // Horizontal scroll keeps all type chips on one line, however many options there are.
        Row(
            modifier = Modifier.padding(horizontal = 10.dp).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chips are checked by equality. PluginTypeOption is a data class, so an option with
            // the same value and label as the selected one shows as checked even if it is a
            // different instance.
            typeOptions.forEach { option ->
                FilterChip(
                    selected = option == selectedType,
                    onClick = { pluginsViewModel.selectPluginType(option) },
                    label = { Text(option.label) },
                )
            }
        }
        // The header appears only while search results are shown. Closing it clears
        // searchComplete, which switches the list back to the paged plugins.
        if (searchComplete) {
            SearchResultsHeader(
                count = searchResults.size,
                textRes = R.string.plugin_back,
                onCloseSearch = { pluginsViewModel.searchComplete.value = false },
            )
        }
        // One list component serves both sources, and installed membership is checked against
        // installedPluginsState in either case.
        StorePluginList(
            plugins = if (searchComplete) searchResults else plugins,
            installed = installed,
            onToggle = PluginSubmitLambda(pluginsViewModel, 0),
            vm = pluginsViewModel,
        )
    }
}

/**
 * Store plugins with the loading / end row; reaching the end loads the next page.
 */
@Composable
fun StorePluginList(
    plugins: List<LocalPlugin>,
    installed: List<LocalPlugin>,
    onToggle: (LocalPlugin, Boolean) -> Unit,
    vm: PluginStoreViewModel,
) {
    val listState = rememberLazyListState()
    // Reaching the end calls loadMore whether the list holds search results or paged plugins.
    listState.OnBottomReached(loadMoreItems = { vm.loadMore() })
    val loadingMore by vm.loadingMoreFlow.collectAsState()
    val hasMore by vm.hasMoreFlow.collectAsState()
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(10.dp), state = listState) {
        // Items are keyed by pluginId, so ids must be unique within the shown list; LazyColumn
        // rejects duplicate keys.
        items(plugins, key = { it.pluginId }) { plugin ->
            PluginItem(plugin, installed.any { it.pluginId == plugin.pluginId }, onToggle)
        }
        when {
            // The loading row takes precedence over the end marker. While more pages exist and
            // none is loading, nothing is appended after the plugins.
            loadingMore -> item { LoadingIndicator() }
            !hasMore -> item { StatusText() }
        }
    }
}

/**
 * One store plugin; [enabled] marks it as installed in some group, a tap reports the flip.
 */
@Composable
fun PluginItem(plugin: LocalPlugin, enabled: Boolean, onToggle: (LocalPlugin, Boolean) -> Unit) {
    // Installed plugins show the SUCCESS status and the rest show NONE. A tap reports the opposite
    // of enabled, so tapping an installed plugin reports false.
    PluginItemRow(
        pluginUiState = plugin.createUiState(
            pluginStatus = if (enabled) PluginItemUiStatus.SUCCESS else PluginItemUiStatus.NONE
        ),
        customizedState = PluginItemCustomizedUiState(),
        onClick = { onToggle(plugin, !enabled) },
    )
}

/**
 * Calls [loadMoreItems] each time the last visible item comes within [threshold] items of the end.
 */
@Composable
fun LazyListState.OnBottomReached(threshold: Int = 2, loadMoreItems: () -> Unit) {
    // Keyed on the list state, so a new state object gets its own derived state. derivedStateOf
    // recomputes only when the layout info it reads changes.
    val nearEnd = remember(this) {
        derivedStateOf {
            // For example, with 20 items and threshold 2 the result turns true once the last
            // visible index reaches 18; the loading or end row is included in the count.
            val last = layoutInfo.visibleItemsInfo.lastOrNull()
            // An empty list counts as not near the end.
            last != null && last.index >= layoutInfo.totalItemsCount - threshold
        }
    }
    // snapshotFlow skips repeated equal values, so loadMoreItems runs once on each change from
    // false to true, not on every scroll frame. If the end is still in view after a page arrives,
    // no further call happens until it leaves view and returns.
    LaunchedEffect(nearEnd) {
        snapshotFlow { nearEnd.value }.collect { if (it) loadMoreItems() }
    }
}

/**
 * The custom deeplink form: name, app, deeplink and its placeholder, and whether to share it with
 * the store. Saving opens the group dialog for the new plugin.
 */
@Composable
fun ManuallyPluginForm(storeVm: PluginStoreViewModel, manuallyVm: ManuallyViewModel) {
    // Seeded once from inputState when the form enters composition; later changes to inputState do
    // not reach the open form.
    val textState = remember { mutableStateOf(manuallyVm.inputState.value) }
    // Sharing starts unchecked each time the form opens.
    val isPublic = remember { mutableStateOf(false) }
    val pickerOpen by manuallyVm.appSelectorOpenState.collectAsState()
    val apps by manuallyVm.selectedAppState.collectAsState()
    val input = textState.value

    // The picker shows while appSelectorOpenState is true. Picking an app only updates the local
    // form state, and hiding the picker clears appSelectorOpen.
    AppPicker(
        showAll = pickerOpen,
        apps = apps,
        onAppSelected = { app -> textState.value = textState.value.copy(app = app) },
        onHideRequest = { manuallyVm.appSelectorOpen.value = false },
    )

    // Dismissing clears submitting, which removes the form on the caller's next recomposition and
    // discards any unsaved edits.
    ThemedDialog({ manuallyVm.submitting.value = false }) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.store_custom_plugin_title))
            // A null name shows as an empty field. Each edit goes into the local copy, never
            // directly into the view model.
            OutlinedTextField(
                value = input.name.orEmpty(),
                onValueChange = { textState.value = textState.value.copy(name = it) },
                label = { Text(stringResource(R.string.plugin_management_pluginNameLabel)) },
                singleLine = true,
            )
            // Shows the chosen app's name, or a placeholder if none is chosen; tapping asks the
            // view model to open the app picker.
            Text(
                text = input.app?.name ?: stringResource(R.string.app_empty),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { manuallyVm.openAppSelector() }
                    .padding(vertical = 12.dp),
            )
            OutlinedTextField(
                value = input.deeplink.orEmpty(),
                onValueChange = { textState.value = textState.value.copy(deeplink = it) },
                label = { Text(stringResource(R.string.store_custom_plugin_deeplink)) },
                singleLine = true,
            )
            OutlinedTextField(
                value = input.replacement.orEmpty(),
                onValueChange = { textState.value = textState.value.copy(replacement = it) },
                label = { Text(stringResource(R.string.store_custom_plugin_replacement)) },
                singleLine = true,
            )
            // Tapping the row flips the flag, and the checkbox sets it directly, so both routes
            // change the same state.
            Row(
                modifier = Modifier.clickable { isPublic.value = !isPublic.value },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(checked = isPublic.value, onCheckedChange = { isPublic.value = it })
                Text(stringResource(R.string.store_custom_plugin_share))
            }
            Row {
                // Has the same effect as dismissing the dialog.
                TextButton(onClick = { manuallyVm.submitting.value = false }) {
                    Text(stringResource(R.string.cancel))
                }
                // The action receives the state holders themselves, so it reads the values current
                // at click time rather than at composition.
                Button(onClick = SaveCustomizedPluginAction(storeVm, textState, isPublic, manuallyVm)) {
                    Text(stringResource(R.string.save))
                }
            }
        }
    }
}
