/*
 * Rewrites locally stored plugin ids from plugin names to store ids when old V1 plugin data exists
 * and the patch is not yet recorded. mayPatchingPluginsId fetches up to 200 store plugins, then
 * maps each id in the saved groups, the recent execution records and the tasks through a
 * name-to-id lookup. Progress goes out through statusFlow as None, Syncing, then SyncSuccess or
 * SyncFailed, and both outcomes are reported to analytics.
 */
package taldeto.fast.feature.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import proto.store.v1.Service
import proto.store.v1.StoreServiceClient
import taldeto.android.analytics.Analytics
import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.net.util.getClient
import taldeto.android.net.util.getHost
import taldeto.android.net.util.getService
import taldeto.fast.feature.store.base.toLocalPlugins
import taldeto.fast.feature.store.dialog.requestWithCache
import taldeto.fast.feature.task.TaskKvV2
import taldeto.fast.kv.PluginsManagerV1
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.isIdPatched
import taldeto.fast.kv.markIdPatched
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.copy
import taldeto.fast.kv.RecentExecutedManagerV3

private const val TAG = "SyncViewModel"

class SyncViewModel : ViewModel() {
    private val client: StoreServiceClient = getService(getClient(getHost()), StoreServiceClient::class.java)

    /**
     * Only a None value lets a run begin, so a call made while syncing, or after success or
     * failure, returns at once on the same instance.
     */
    private val status = MutableStateFlow<PluginIdPatchingStatus>(PluginIdPatchingStatus.None)
    val statusFlow: StateFlow<PluginIdPatchingStatus> = status.asStateFlow()

    fun mayPatchingPluginsId() {
        viewModelScope.launch {
            // Runs only when the V1 store holds plugins (their ids were their names) and the V2 id
            // patch has not been recorded yet.
            if (PluginsManagerV1.installedPlugins.getString("plugin", "").isNotEmpty() && !PluginsManagerV2.isIdPatched()) {
                if (status.value is PluginIdPatchingStatus.None) {
                    status.update { PluginIdPatchingStatus.Syncing }
                } else {
                    return@launch
                }

                // Store plugins beyond the 200 returned are not in the lookup, so stored ids named
                // after them stay unchanged.
                val req = Service.LoadMorePluginsRequest.newBuilder().setLimit(200).build()
                requestWithCache(req) { client.loadMorePlugins(req) }.catch {
                    warn("sync failed: request plugins failed", tag = TAG)
                    status.update { _ -> PluginIdPatchingStatus.SyncFailed }

                    Analytics.track(
                        "plugin_id_patched",
                        "success" to false,
                    )
                }.collect {
                    // Runs for each response the flow emits, and the patch is recorded before any
                    // stored data is rewritten.
                    PluginsManagerV2.markIdPatched()

                    val plugins = it.pluginsList.toLocalPlugins()

                    // Looks up the store plugin whose name equals the key and returns its id, or the key itself.
                    fun resolvePluginId(key: String): String {
                        // A stored id "Translate" with a store plugin named "Translate" whose id
                        // is "p42" becomes "p42"; when several plugins share the name, the first
                        // one wins.
                        return plugins.firstOrNull { it.pluginName == key }?.pluginId ?: key
                    }

                    // Every plugin of every group gets its resolved id, and the whole list is
                    // saved back as the selection with group and plugin order kept.
                    val groups = PluginsManagerV2.loadGroups()
                    PluginsManagerV2.saveSelectedPlugins(
                        groups.map { group ->
                            info("Group (${group.groupName})", TAG)
                            group.copy(
                                plugins = group.plugins.map { oldPlugin ->
                                    info("  Update id (${oldPlugin.pluginId} -> (${resolvePluginId(oldPlugin.pluginId)}))", TAG)
                                    oldPlugin.copy(
                                        newId = resolvePluginId(oldPlugin.pluginId)
                                    )
                                }.toMutableList()
                            )
                        }
                    )
                    info("Sync recent execute plugins", TAG)

                    // All recent records are rewritten and then replaced together in one call.
                    RecentExecutedManagerV3.getAllRecords().map {
                        info("  Update recent execute (${it.pluginId} -> (${resolvePluginId(it.pluginId)}))", TAG)
                        it.copy(pluginId = resolvePluginId(it.pluginId))
                    }.let {
                        RecentExecutedManagerV3.replaceRecords(it)
                    }

                    info("Sync tasks", TAG)
                    val tasks = TaskKvV2.instance.getTasks()
                    // Clearing drops the entries stored under the old ids, so the upserts below
                    // leave no stale duplicates. An unreadable store is left as it is.
                    if (!TaskKvV2.instance.lastReadFailed) TaskKvV2.instance.mmkv?.clearAll()

                    // A task without a plugin id keeps a null id, and each task is written back
                    // with its resolved id.
                    tasks.forEach { task ->
                        info("  Update task (${task.pluginId} -> (${task.pluginId?.let { resolvePluginId(it) }}))", TAG)
                        TaskKvV2.upsert(task.copy(pluginId = task.pluginId?.let { resolvePluginId(it) }))
                    }

                    // Success is published only after the groups, records and tasks have all been
                    // rewritten.
                    status.update { PluginIdPatchingStatus.SyncSuccess }

                    info("sync success", TAG)
                    Analytics.track(
                        "plugin_id_patched",
                        "success" to true,
                    )
                }
            }
        }
    }
}
