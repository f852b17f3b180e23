/*
 * Keeps the plugin picker's state in private MutableStateFlows and exposes each as a read-only
 * StateFlow. The full plugin list is loaded from PluginsManagerV2 once at construction and
 * reloaded on every plugin-changed event. search filters that list in memory into searchResults,
 * and isSearchActive stays true until closeSearchMode is called. The handler registered with
 * PluginChangedDispatcher in init is removed in onCleared.
 */
package taldeto.fast.plugin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.util.BaseEventHandler
import taldeto.fast.feature.main.PluginChangedDispatcher
import taldeto.fast.kv.PluginsManagerV2

class LocalPickerViewModel : ViewModel() {
    /**
     * Holds a copy made with toList, so later changes in the manager show up here only after a
     * reload.
     */
    private val allPlugins = MutableStateFlow<List<LocalPlugin>>(mutableListOf())
    val allPluginsFlow = allPlugins.asStateFlow()
    private val selectedPlugins = MutableStateFlow<List<LocalPlugin>>(mutableListOf())
    val selectedPluginsFlow = selectedPlugins.asStateFlow()
    private val searchResults = MutableStateFlow<List<LocalPlugin>>(mutableListOf())
    val searchResultsFlow = searchResults.asStateFlow()
    private val isSearching = MutableStateFlow<Boolean>(false)
    val isSearchingFlow = isSearching.asStateFlow()
    private val isSearchActive = MutableStateFlow<Boolean>(false)
    val isSearchActiveFlow = isSearchActive.asStateFlow()

    private val pluginChangedHandler: BaseEventHandler<Unit>

    init {
        // Reloads the full list whenever plugins change; returning false from the handler is how
        // it reports the event as unconsumed. The handler is removed again in onCleared.
        pluginChangedHandler = object : BaseEventHandler<Unit> {
            override fun handleEvent(event: Any?): Boolean {
                viewModelScope.launch {
                    allPlugins.update {
                        PluginsManagerV2.instance.getAllPlugins().toList()
                    }
                }
                return false
            }
        }
        PluginChangedDispatcher.instance.addHandler(pluginChangedHandler)

        viewModelScope.launch {
            allPlugins.update {
                PluginsManagerV2.instance.getAllPlugins().toList()
            }
        }
    }

    /**
     * Matches case-insensitively on pluginName and appName, and on deeplink for a DeeplinkPlugin;
     * for example, the query "map" matches a plugin named "Maps". It filters allPlugins as it is
     * when the coroutine runs, and the results are not refreshed when the list reloads later.
     */
    fun search(query: String) {
        viewModelScope.launch {
            isSearching.value = true
            searchResults.update {
                allPlugins.value.filter {
                    it.pluginName.contains(query, true) ||
                            (it is LocalPlugin.DeeplinkPlugin && it.deeplink.contains(query, true))
                    ||
                            it.appName.contains(query, true)
                }.toList()
            }
            isSearching.value = false
            // Search mode is switched on only after the new results are stored.
            isSearchActive.value = true
        }
    }

    /**
     * Only the active flag is cleared; searchResults keeps the last results.
     */
    fun closeSearchMode() {
        isSearchActive.value = false
    }

    override fun onCleared() {
        PluginChangedDispatcher.instance.removeHandler(pluginChangedHandler)
    }
}
