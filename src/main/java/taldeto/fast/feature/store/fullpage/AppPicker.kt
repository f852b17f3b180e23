/*
 * Shows a dialog that lists apps, hands the tapped one to the caller and then asks for the dialog
 * to close. Local state holds the latest search results, whether those results are on screen, and
 * a toggle that swaps the apps list for the selected list. The search bar feeds a filter over
 * apps, the results header clears it, and the switch flips the toggle. The remembered items value
 * picks which of these lists the LazyColumn draws. While apps is null, only a loading message is
 * shown.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import taldeto.android.util.getAppIcon
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.LoadingIndicatorView
import taldeto.fast.component.SearchBar
import taldeto.fast.component.SearchResultsHeader
import taldeto.fast.component.ThemedDialog
import taldeto.fast.ext.AppInfo
import taldeto.fast.feature.task.component.Switch

/**
 * Callers pass apps as null while it is still loading, and pass selected as null to hide the
 * toggle.
 */
@Composable
fun AppPicker(
    showAll: Boolean,
    selected: List<AppInfo>? = null,
    apps: List<AppInfo>?,
    onAppSelected: (AppInfo) -> Unit,
    onHideRequest: () -> Unit
) {
    // Returning before any remember call drops all local state whenever showAll goes false, so
    // reopening the picker starts with no search and a fresh toggle.
    if (!showAll) return

    // Starts on when a selected list is given, so the picker first shows that list rather than
    // apps.
    var showSystemApps by remember { mutableStateOf(selected != null) }
    var searchedApps by remember { mutableStateOf<List<AppInfo>?>(null) }
    var showSearchResults by remember { mutableStateOf(false) }
    var searching by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Keyed on every input it reads, so the choice is redone when any of them changes. Search
    // results take priority: with showSearchResults true and searchedApps null, the list is empty
    // even if selected and apps are set.
    val items = remember(showSystemApps, apps, selected, searchedApps, showSearchResults) {
        when {
            showSearchResults -> searchedApps ?: emptyList()
            // The null check is still needed here, because selected can be null on a later call
            // while showSystemApps stays true.
            showSystemApps && selected != null -> selected
            apps != null -> apps
            else -> emptyList()
        }
    }

    ThemedDialog({ onHideRequest() }) {
        // A null apps means loading, so the search bar, the toggle and the list are all left out
        // until it arrives.
        if (apps == null) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoadingIndicatorView()
                Text(
                    text = stringResource(R.string.dialog_loading),
                    modifier = Modifier.padding(16.dp)
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.main_page_card_apps_title),
                    modifier = Modifier
                        .padding(16.dp),
                    style = MaterialTheme.typography.titleLarge
                )

                // Remembered on scope and apps, so the bar keeps the same lambda across
                // recompositions and gets a new one only when apps changes. Each query launches
                // its own coroutine in the composition scope.
                val performSearch = remember<(String) -> Unit>(scope, apps) {
                    { query ->
                        scope.launch {
                            searching = true
                            // Matches case-insensitively on the name or the package name, so "cam"
                            // matches an app named "Camera". An empty query keeps every app,
                            // because contains("") is true.
                            searchedApps = apps.filter { app ->
                                app.name.contains(query, ignoreCase = true) ||
                                        app.packageName.contains(query, ignoreCase = true)
                            }
                            // Set after searchedApps, so turning results on never draws an old or
                            // null result set.
                            showSearchResults = true
                            searching = false
                        }
                    }
                }

                // The bar fills all the room it is given, so it gets one row's height and the
                // list below keeps the rest.
                Box(modifier = Modifier.heightIn(max = 80.dp)) {
                    SearchBar(performSearch, searching, stringResource(R.string.search_bar_app)) {
                        Icon(Icons.Rounded.Search, contentDescription = null)
                    }
                }

                // Closing the header also clears searchedApps, so items falls back to the toggle's
                // list.
                if (showSearchResults) {
                    SearchResultsHeader(
                        count = searchedApps?.size ?: 0,
                        textRes = R.string.picker_search_result,
                        onCloseSearch = {
                            showSearchResults = false
                            searchedApps = null
                        }
                    )
                }

                // Hidden during a search, since the search results take priority over the list it
                // chooses.
                if (selected != null && !showSearchResults) {
                    Switch(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        title = stringResource(R.string.picker_toggle_system),
                        checked = showSystemApps,
                        onCheckedChange = { showSystemApps = it }
                    )
                }

                LazyColumn {
                    items(items.size) { index ->
                        ListItem(
                            headlineContent = {
                                Text(text = items[index].name)
                            },
                            modifier = Modifier.clickable {
                                // The choice is reported before the hide request, so the caller
                                // has it before the dialog goes away.
                                onAppSelected(items[index])
                                onHideRequest()
                            },
                            leadingContent = {
                                items[index].packageName.getAppIcon()?.let { icon ->
                                    DrawableIcon(drawable = icon)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
