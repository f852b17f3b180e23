/*
 * Extends the base store view model with the installed plugins, the plugin being edited along with
 * its per-group membership flags, and a client for submitting deeplink plugins. loadPlugins calls
 * loadMore and starts an asynchronous reload of installed plugins. selectPlugin builds the group
 * flags from the saved groups, and setGroupEnabled then changes one flag in memory only.
 * Submission runs in viewModelScope and only logs the outcome.
 */
package taldeto.fast.feature.store.fullpage

import androidx.lifecycle.viewModelScope
import com.connectrpc.ResponseMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import proto.submission.v1.Submission
import proto.submission.v1.SubmissionServiceClient
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.net.util.getClient
import taldeto.android.net.util.getHost
import taldeto.android.net.util.getService
import taldeto.fast.feature.store.base.BaseStoreViewModel
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.LocalPlugin

class PluginStoreViewModel : BaseStoreViewModel() {
    private val installedPlugins = MutableStateFlow<List<LocalPlugin>>(arrayListOf())
    val installedPluginsState = installedPlugins.asStateFlow()

    // 当前编辑中的插件
    val editingPlugin = MutableStateFlow<EditingPluginData>(EditingPluginData(null, emptyList()))
    val editingPluginState = editingPlugin.asStateFlow()

    /**
     * Built once, when the view model is created, from the host, client and service helpers.
     */
    val submissionClient = getService(getClient(getHost()), SubmissionServiceClient::class.java)

    /** Runs once after the next group save (the custom plugin form's reset). */
    var pendingJob: (() -> Unit)? = null

    override fun loadPlugins() {
        loadMore()
        refreshInstalledPlugins()
    }

    override fun onPluginsLoaded() {
    }

    fun setGroupEnabled(group: String, isEnable: Boolean) {
        // Does nothing when no plugin is selected, and nothing is saved here.
        val currentEditing = editingPlugin.value.editingPlugin ?: return
        // Example: [(a,false),(b,true)] with a enabled becomes [(a,true),(b,true)]. An unknown
        // group name leaves the list unchanged.
        val updatedGroups = editingPlugin.value.allGroups.map { pair ->
            if (pair.first == group) Pair(group, isEnable)
            else pair
        }
        editingPlugin.update {
            EditingPluginData(currentEditing, updatedGroups)
        }
    }

    fun selectPlugin(plugin: LocalPlugin) {
        // Prefers the installed copy with the same pluginId and falls back to the plugin passed
        // in.
        val pluginInLocal = installedPlugins.value.firstOrNull { it.pluginId == plugin.pluginId } ?: plugin
        // Each saved group is flagged true when it already holds a plugin with the passed plugin's
        // id.
        editingPlugin.update {
            EditingPluginData(
                pluginInLocal,
                PluginsManagerV2.loadGroups().map { group ->
                    group.groupName to group.plugins.any { it.pluginId == plugin.pluginId }
                }
            )
        }
    }

    fun refreshInstalledPlugins() {
        viewModelScope.launch {
            try {
                val plugins = PluginsManagerV2.getAllPlugins()
                installedPlugins.update { plugins.toMutableList() }
            } catch (e: Throwable) {
                error("Failed to load installed plugins: ${e.message}", "PluginStoreViewModel")
            }
        }
    }

    fun submitToStoreAsync(plugin: LocalPlugin.DeeplinkPlugin) {
        viewModelScope.launch {
            // requiresTextInput is true exactly when the plugin's replacement is non-empty.
            val request = Submission.SubmitDeeplinkRequest.newBuilder()
                .setName(plugin.pluginName)
                .setType("deeplink")
                .setDeeplink(plugin.deeplink)
                .setRequiresTextInput(plugin.replacement.isNotEmpty())
                .setAppPackageName(plugin.appId)
                .build()

            val result = submissionClient.submitDeeplink(request)
            if (result is ResponseMessage.Success) {
                info("submit plugin success", "PluginStoreViewModel")
            }
            // Neither outcome reaches the UI; both are only logged.
            if (result is ResponseMessage.Failure) {
                error("submit plugin failed: $result", "PluginStoreViewModel")
            }
        }
    }
}
