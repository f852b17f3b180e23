/*
 * Holds the recent-execution history shown in the UI and handles actions on it. loadHistory reads
 * distinct records from RecentExecutedManagerV3 and pairs each one with its plugin's resolved
 * icon. deleteHistory removes a record from storage and from the in-memory list. onHistoryClicked
 * runs the recorded input again through the matching plugin and then hides the overlay. All of
 * this work runs in viewModelScope, and dataFlow is the one source behind historyFlow.
 */
package taldeto.fast.feature.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.RecentExecutedManagerV3
import taldeto.fast.plugin.executeInIO
import taldeto.fast.plugin.resolvePluginIcon

class HistoryViewModel : ViewModel() {
    private val dataFlow = MutableStateFlow<List<WrappedRecentExecute>>(emptyList())
    val historyFlow = dataFlow.asStateFlow()

    /**
     * Whether the history overlay is shown; the trail icon toggles it and running or editing an
     * entry closes it.
     */
    val showHistory = MutableStateFlow<Boolean>(false)
    val menuVisibleFlow = showHistory.asStateFlow()

    fun onHistoryClicked(item: WrappedRecentExecute, source: SOURCE) {
        viewModelScope.launch {
            val plugin = PluginsManagerV2.instance.findPluginById(item.recentExecute.pluginId)

            // If the record's plugin can no longer be found, a toast is shown and the overlay
            // stays open.
            if (plugin == null) {
                getString2(R.string.toast_plugin_not_found).showToast()
                return@launch
            }

            plugin.executeInIO(item.recentExecute.input, source)
            showHistory.value = false
        }
    }

    fun deleteHistory(item: WrappedRecentExecute) {
        viewModelScope.launch {
            RecentExecutedManagerV3.instance.removeRecentExecute(item.recentExecute)
            dataFlow.value = dataFlow.value.filter { it != item }
        }
    }

    fun loadHistory() {
        viewModelScope.launch {
            val his = RecentExecutedManagerV3.instance.getDistinctRecords()
            val wrapped = his.map { item ->
                val icon = PluginsManagerV2.instance.findPluginById(item.pluginId)
                    ?.resolvePluginIcon()
                WrappedRecentExecute(item, icon)
            }
            dataFlow.value = wrapped
        }
    }
}
