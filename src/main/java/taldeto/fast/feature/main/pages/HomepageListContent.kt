/*
 * Fills a lazy list with the homepage sections, reading each section's data from shared Compose
 * state holders at the moment it is invoked. Up to three titled app blocks are added, each only
 * when its list is non-empty, followed by the plugin-group block built from tasks. Every block
 * gets click callbacks bound to the same view model. The blocks differ in which slot, apps or
 * plugins, receives the list and in the index passed to HomepageViewModelCallback.
 */
package taldeto.fast.feature.main.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.ext.AppInfo
import taldeto.fast.feature.history.DispatchLambda
import taldeto.fast.feature.main.HomepageViewModel

class HomepageListContent(
    val viewModel: HomepageViewModel,
    val settings: MutableState<Map<String, Boolean>>,
    val recentApps: MutableState<List<AppInfo>>,
    val searchText: MutableState<TextFieldValue>,
    val recommended: MutableState<List<AppInfo>>,
    val frequent: MutableState<List<AppInfo>>,
    val tasks: MutableState<List<AppInfo>>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A missing home_recent key counts as enabled; the flag is only forwarded as the
        // showActions argument to the last block.
        val showActions = settings.value["home_recent"] ?: true
        if (recentApps.value.isNotEmpty()) {
            // The search text is cut to its first six characters, and an ellipsis is added only
            // when it was longer: "calendar" becomes "calend...", while "mail" stays "mail".
            val title =
                getString(R.string.recents_apps, searchText.value.text.take(6) + if (searchText.value.text.length > 6) "..." else "")
            // Recent entries fill the plugins slot with an empty apps list, so they are paired
            // with the HomepageViewModelCallback of index 0 rather than with the apps click
            // lambda.
            addCombinedAppsAndPluginsBlock(
                scope = scope,
                title = title,
                apps = emptyList(),
                plugins = recentApps.value,
                appsOnClick = { viewModel.onAppClicked(it) },
                pluginsOnClick = HomepageViewModelCallback(viewModel, 0),
            )
        }
        if (recommended.value.isNotEmpty()) {
            // Recommended apps fill the apps slot instead, and the title is formatted with the
            // list size, so five apps give a title built from 5.
            addCombinedAppsAndPluginsBlock(
                scope = scope,
                title = getString(R.string.recommend_apps, recommended.value.size),
                apps = recommended.value,
                plugins = emptyList(),
                appsOnClick = { viewModel.onAppClicked(it) },
                pluginsOnClick = DispatchLambda(18),
            )
        }
        if (frequent.value.isNotEmpty()) {
            // Frequent apps, like recents, fill the plugins slot and get callback index 1.
            addCombinedAppsAndPluginsBlock(
                scope = scope,
                title = getString(R.string.frequent_apps, frequent.value.size),
                apps = emptyList(),
                plugins = frequent.value,
                appsOnClick = DispatchLambda(19),
                pluginsOnClick = HomepageViewModelCallback(viewModel, 1),
            )
        }
        // This block is added even when tasks is empty, unlike the blocks above. The arguments are
        // positional, so their order must match the called function's parameters.
        scopeAddAppsAndPluginsWithSwitch(
            scope,
            getString(R.string.assistant_plugin_groups),
            emptyList(),
            tasks.value,
            2,
            DispatchLambda(20),
            HomepageViewModelCallback(viewModel, 2),
            true,
            showActions,
            androidx.lifecycle.d(viewModel, 29),
        )
    }
}
