/*
 * Keeps the plugin management screen's state in flows: a working list of plugin groups, a baseline
 * of the groups last saved or first loaded, and flags for loading, unsaved changes, errors, the
 * edited plugin and an app picker. loadPlugins fills the list from PluginsManagerV2, the extension
 * functions in sibling files edit it and call updateDirty, and save writes it back.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.util.BaseEventHandler
import taldeto.fast.ext.AppInfo
import taldeto.fast.ext.loadApps
import taldeto.fast.ext.loadAppsForDeeplink
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.WebhookParam

class ManageViewModel : ViewModel() {
    val groups = MutableStateFlow<List<LocalPluginGroup>>(emptyList())
    val groupsFlow = groups.asStateFlow()

    val loading = MutableStateFlow(false)
    val loadingFlow = loading.asStateFlow()

    /**
     * Baseline for the dirty flag. It is null until the first loadPlugins and is replaced after
     * that only by a successful save.
     */
    var savedGroups: List<LocalPluginGroup>? = null
    val dirty = MutableStateFlow(false)
    val dirtyFlow = dirty.asStateFlow()
    fun updateDirty() {
        // Compares the two lists with ==, so the flag follows group equality rather than which
        // edits were made.
        dirty.value = groups.value != savedGroups
    }

    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageFlow = errorMessage.asStateFlow()
    val pluginChangedHandler = object : BaseEventHandler<Unit> {
        override fun handleEvent(event: Any?): Boolean {
            // Reloads on the IO dispatcher without setting loading. This replaces the working list
            // with the stored groups, and dirty is still measured against the old baseline.
            viewModelScope.launch(Dispatchers.IO) { loadPlugins(showLoading = false) }
            return false
        }
    }
    val selectedPlugin = MutableStateFlow<LocalPlugin?>(null)
    val editingPlugin = MutableStateFlow<LocalPlugin?>(null)
    val editingPluginFlow = editingPlugin.asStateFlow()

    val appPickerLoading = MutableStateFlow(false)
    val appPickerLoadingFlow = appPickerLoading.asStateFlow()
    val allApps = MutableStateFlow<List<AppInfo>?>(null)
    val allAppsFlow = allApps.asStateFlow()
    val appPickerResults = MutableStateFlow<List<AppInfo>?>(null)
    val appPickerResultsFlow = appPickerResults.asStateFlow()

    fun loadPlugins(showLoading: Boolean) {
        if (showLoading) {
            loading.value = true
        }
        // Each group's plugin list is copied into a new mutable list, so the working state holds
        // its own list objects rather than the ones loadGroups returned.
        val newGroups = PluginsManagerV2.loadGroups().map { it.copy(plugins = it.plugins.toMutableList()) }.toMutableList()
        groups.value = newGroups
        // On the first load the baseline is the same list instance, so dirty starts false.
        if (savedGroups == null) {
            savedGroups = newGroups
            dirty.value = false
        } else {
            //some groups have been loaded before, so just update dirty state
            dirty.value = groups.value != savedGroups
        }

        if (showLoading) {
            loading.value = false
        }
    }

    fun applyAppToDeeplink(appInfo: AppInfo?) {
        // Only a DeeplinkPlugin has specifiedAppId, so for any other editing plugin this does
        // nothing. A null appInfo clears the chosen app.
        if (editingPlugin.value is LocalPlugin.DeeplinkPlugin) {
            val plugin = editingPlugin.value as LocalPlugin.DeeplinkPlugin
            editingPlugin.update {
                plugin.copy(specifiedAppId = appInfo?.packageName)
            }
        }
    }

    fun onWebhookFixedParamsChanged(webhookParam: WebhookParam, newValue: String) {
        viewModelScope.launch {
            val old = editingPlugin.value as? LocalPlugin.WebhookPlugin ?: return@launch
            val webhook = old.copyWithFixedParamChanged(webhookParam, newValue)
            editingPlugin.value = webhook
        }
    }

    fun showAppPicker() {
        // The deeplink is read before the launch, so the picker filters by the plugin being edited
        // at call time. A null or blank deeplink lists every loaded app.
        val deeplink = (editingPlugin.value as? LocalPlugin.DeeplinkPlugin)?.deeplink
        appPickerLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            allApps.value = loadApps()
            if (deeplink.isNullOrBlank()) {
                appPickerResults.value = allApps.value
            } else {
                appPickerResults.value = loadAppsForDeeplink(deeplink)
            }
        }
    }
}
