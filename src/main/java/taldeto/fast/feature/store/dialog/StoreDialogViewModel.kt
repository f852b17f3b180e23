/*
 * StoreDialogViewModel adds dialog state on top of BaseStoreViewModel: the group's original
 * plugins, the store plugins outside that group, and the user's current picks. prepareEnv records
 * the originals and filters on the IO dispatcher. onPluginsLoaded filters again after every load,
 * so the unselected list follows plugins.value. reset returns all of this state to empty, along
 * with the search fields, so each dialog opening starts fresh.
 */
package taldeto.fast.feature.store.dialog

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.fast.feature.store.base.BaseStoreViewModel
import taldeto.fast.plugin.LocalPlugin

class StoreDialogViewModel : BaseStoreViewModel() {
    var originSelectedPlugins: List<LocalPlugin>? = null

    val unselectedPlugins = MutableStateFlow<List<LocalPlugin>>(mutableListOf())
    val unselectedPluginsFlow = unselectedPlugins.asStateFlow()

    val selectedPluginsState = MutableStateFlow<List<LocalPlugin>>(mutableListOf())
    val selectedPluginsFlow = selectedPluginsState.asStateFlow()

    fun prepareEnv(originSelectedPlugins: List<LocalPlugin>) {
        // Filtering runs on the IO dispatcher, off the main thread. originSelectedPlugins is set
        // inside the coroutine, just before it is read.
        viewModelScope.launch(Dispatchers.IO) {
            this@StoreDialogViewModel.originSelectedPlugins = originSelectedPlugins
            filterPlugins()
        }
    }

    fun reset() {
        originSelectedPlugins = null
        unselectedPlugins.update { mutableListOf() }
        selectedPluginsState.update { mutableListOf() }
        searchResults.update { mutableListOf() }
        searching.value = false
        searchQuery.value = ""
        searchComplete.value = false
    }

    // Keeps only the store plugins whose id is not already among the originally selected ones.
    fun filterPlugins() {
        val unselectedPlugins = mutableListOf<LocalPlugin>()
        for (plugin in plugins.value) {
            // Plugins are matched by pluginId, not by equality. If the originals are null, every
            // plugin is kept. For example, original ids [a, b] and store ids [a, c] give [c].
            if (originSelectedPlugins?.find { it.pluginId == plugin.pluginId } == null) {
                unselectedPlugins.add(plugin)
            }
        }
        this.unselectedPlugins.update {
            unselectedPlugins.toMutableList()
        }
    }

    /**
     * Loading for this dialog goes through loadMore().
     */
    override fun loadPlugins() {
        loadMore()
    }

    override fun onPluginsLoaded() {
        filterPlugins()
    }

    companion object
}
