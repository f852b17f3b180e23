/*
 * Singleton store of plugin groups in a dedicated MMKV instance, kept as JSON-encoded
 * LocalPluginGroup values joined by "||" under the key "plugin". Reads go through loadGroups, and
 * getAllPlugins and findPluginById build on it, while writes go through the saveSelectedPlugins
 * extension. On first access the init blocks run in textual order. The first assigns mmkv, and the
 * second, while the sync flag is false, converts v1 groups, saves them and sets the flag.
 */
package taldeto.fast.kv

import com.tencent.mmkv.MMKV
import kotlinx.serialization.decodeFromString
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.storage.BaseKv
import taldeto.fast.bean.PluginType
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.util.json

object PluginsManagerV2 : BaseKv() {
    init {
        mmkv = MMKV.mmkvWithID("plugins_manager_kv")
    }

    /** 以指定分组方式获取所有插件 */
    fun loadGroups(): List<LocalPluginGroup> {
        return try {
            val data = getString("plugin", "")
            // Without this early return, split would give [""] and decoding would fail.
            if (data.isEmpty()) return emptyList()
            // One bad segment makes the catch drop all groups, logging the error and returning an
            // empty list.
            data.split("||").map { json.decodeFromString<LocalPluginGroup>(it) }
        } catch (e: Throwable) {
            error("Failed to get selected plugins: ${e.message}", TAG)
            emptyList()
        }
    }

    /** 获取所有插件（按插件 ID 去重） */
    fun getAllPlugins(): List<LocalPlugin> =
        loadGroups().flatMap { it.plugins }.distinctBy { it.pluginId }

    /**
     * Each call reloads and decodes every group, then returns the first match in group order,
     * since getAllPlugins keeps the first plugin per pluginId.
     */
    fun findPluginById(identifier: String?): LocalPlugin? {
        if (identifier == null) return null
        return getAllPlugins().find {
            it.pluginId == identifier
        }
    }

        /**
         * Log tag shared by this object's messages.
         */
        private const val TAG = "PluginsManagerV2"

        /** 插件管理类的单例 (the object itself; kept for callers that go through instance) */
        val instance: PluginsManagerV2 get() = this

        /**
         * Runs once per process when the object is first touched; the flag makes the conversion
         * happen only once per install. mmkv is set in the init block above, so storage is ready
         * when saveSelectedPlugins uses it here.
         */
        init {
            // 同步一下旧管理类用户选择的插件
            if (!PluginsManagerV1ToV2Synced.syncedFlag.value) {
                val start = System.currentTimeMillis()
                // If v1 data is missing or fails to decode, this yields an empty list, which is
                // saved below and the flag is still set.
                val old = PluginsManagerV1.installedPlugins
                val groups = old.loadGroups()
                // Group names carry over unchanged, and within a group, plugins sharing a v1 name
                // collapse to the first after mapping.
                val newGroups = groups.map {
                    LocalPluginGroup(
                        it.name,
                        it.plugins.map { oldPlugin ->
                            when (oldPlugin.remotePlugin.type) {
                                // The v1 name becomes both pluginId and pluginName, and iconUrl is
                                // always null for migrated entries.
                                PluginType.OPEN_APP -> LocalPlugin.OpenAppPlugin(
                                    pluginId = oldPlugin.remotePlugin.name,
                                    pluginName = oldPlugin.remotePlugin.name,
                                    appName = oldPlugin.remotePlugin.appName,
                                    appId = oldPlugin.remotePlugin.appId,
                                    categories = oldPlugin.remotePlugin.categories,
                                    iconUrl = null
                                )

                                // openWithApp carries over as specifiedAppId, alongside deeplink
                                // and replacement.
                                PluginType.DEEPLINK -> LocalPlugin.DeeplinkPlugin(
                                    pluginId = oldPlugin.remotePlugin.name,
                                    pluginName = oldPlugin.remotePlugin.name,
                                    appName = oldPlugin.remotePlugin.appName,
                                    appId = oldPlugin.remotePlugin.appId,
                                    categories = oldPlugin.remotePlugin.categories,
                                    iconUrl = null,
                                    deeplink = oldPlugin.remotePlugin.deeplink,
                                    replacement = oldPlugin.remotePlugin.replacement,
                                    specifiedAppId = oldPlugin.remotePlugin.openWithApp
                                )

                                // openWithActivity carries over as specifiedComponent, as it does
                                // for PROCESS_TEXT below.
                                PluginType.ACTION_SEND -> LocalPlugin.ActionSendPlugin(
                                    pluginId = oldPlugin.remotePlugin.name,
                                    pluginName = oldPlugin.remotePlugin.name,
                                    appName = oldPlugin.remotePlugin.appName,
                                    appId = oldPlugin.remotePlugin.appId,
                                    categories = oldPlugin.remotePlugin.categories,
                                    iconUrl = null,
                                    specifiedComponent = oldPlugin.remotePlugin.openWithActivity
                                )

                                PluginType.PROCESS_TEXT -> LocalPlugin.ProcessTextPlugin(
                                    pluginId = oldPlugin.remotePlugin.name,
                                    pluginName = oldPlugin.remotePlugin.name,
                                    appName = oldPlugin.remotePlugin.appName,
                                    appId = oldPlugin.remotePlugin.appId,
                                    categories = oldPlugin.remotePlugin.categories,
                                    iconUrl = null,
                                    specifiedComponent = oldPlugin.remotePlugin.openWithActivity
                                )

                                // Types mapped to null are removed by filterNotNull, so such v1
                                // plugins are not migrated.
                                PluginType.CUSTOM_ACTION -> null
                                PluginType.WEB_CHOOSE -> null
                                PluginType.READ_DOC -> null
                                PluginType.MEDIA_DOWNLOAD -> null
                                // v1 data never holds the newer types.
                                PluginType.ACTION, PluginType.WEBHOOK, PluginType.IMAGE_PROCESS, PluginType.SCREENSHOT_QA -> null
                            }
                        }.filterNotNull().distinctBy { it.pluginId }.toMutableList())
                }
                // The returned Result is not checked here, so the flag below is set whether or not
                // this save succeeded.
                saveSelectedPlugins(newGroups)
                info("Sync user plugins (v1 -> v2) cost ${System.currentTimeMillis() - start}ms", TAG)
                // Set last, so an exception anywhere above leaves the flag false.
                PluginsManagerV1ToV2Synced.syncedFlag.value = true
            }
        }
}
