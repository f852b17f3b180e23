/*
 * Keeps a list of floating toolbar configurations and one global toolbar configuration as JSON
 * strings in two key-value entries. Every change to the list reads the whole list through
 * getAllToolbars, edits a mutable copy and writes the whole list back through saveToolbars. When
 * the stored list is empty or cannot be parsed, a generated default toolbar is saved and returned
 * instead. Save failures are only logged, so add, update and remove still return true after a
 * write that failed.
 */
package taldeto.fast.feature.floatbarmanage

import java.util.UUID

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.LocalPlugin

object FloatbarManager {
    /**
     * Unknown keys in stored JSON are skipped, and fields left at their default values are still
     * written into the saved string.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    /**
     * 获取所有工具栏配置
     */
    fun getAllToolbars(): List<FloatingBarConfig> {
        val jsonStr = FloatingToolbarConfigsKv.instance.value

        if (jsonStr.isEmpty()) {
            return createDefaultToolbars()
        }

        return try {
            // The stored sequence is not relied on; the result is always sorted by ascending
            // order.
            json.decodeFromString(ListSerializer(FloatingBarConfig.serializer()), jsonStr).sortedBy { it.order }
        } catch (e: Exception) {
            warn(ContextUtil.application.getString(R.string.configuration_parse_failed, e.message), "FloatBarManager")
            // Falling back here also saves the default toolbar, which overwrites the string that
            // could not be parsed.
            createDefaultToolbars()
        }
    }

    /**
     * 保存工具栏配置列表
     */
    fun saveToolbars(toolbars: List<FloatingBarConfig>) {
        try {
            val jsonStr = json.encodeToString(ListSerializer(FloatingBarConfig.serializer()), toolbars)
            FloatingToolbarConfigsKv.instance.value = jsonStr
            info(getString2(R.string.configuration_saved_success, toolbars.size.toString()), "FloatBarManager")
        } catch (e: Exception) {
            warn(ContextUtil.application.getString(R.string.configuration_save_failed, e.message), "FloatBarManager")
        }
    }

    /**
     * 添加工具栏
     */
    fun addToolbar(toolbar: FloatingBarConfig): Boolean {
        val currentToolbars = getAllToolbars().toMutableList()

        // 检查名称是否重复
        if (currentToolbars.any { it.name == toolbar.name }) {
            warn(ContextUtil.application.getString(R.string.toolbar_duplicate_name_error, toolbar.name), "FloatBarManager")
            return false
        }

        // 设置新的 order 值
        val maxOrder = currentToolbars.maxByOrNull { it.order }?.order ?: 0
        // A new toolbar always goes after the current ones, whatever order it came with: with
        // orders 0 and 2 it gets 3, and with an empty list it gets 1.
        val newToolbar = toolbar.copy(order = maxOrder + 1)

        currentToolbars.add(newToolbar)
        saveToolbars(currentToolbars)

        return true
    }

    /**
     * 更新工具栏
     */
    fun updateToolbar(toolbar: FloatingBarConfig): Boolean {
        val currentToolbars = getAllToolbars().toMutableList()
        val index = currentToolbars.indexOfFirst { it.id == toolbar.id }

        if (index == -1) {
            warn(ContextUtil.application.getString(R.string.toolbar_not_found, toolbar.id), "FloatBarManager")
            return false
        }

        // 更新时间戳
        val updatedToolbar = toolbar.copy(updatedAt = System.currentTimeMillis())
        // The entry keeps its position in the list, and its order comes from the toolbar passed
        // in.
        currentToolbars[index] = updatedToolbar

        saveToolbars(currentToolbars)
        return true
    }

    /**
     * 删除工具栏
     */
    fun removeToolbar(toolbarId: String): Boolean {
        val currentToolbars = getAllToolbars().toMutableList()
        // Every entry with this id is removed, and the remaining toolbars keep their old order
        // values.
        val removed = currentToolbars.removeIf { it.id == toolbarId }

        if (removed) {
            saveToolbars(currentToolbars)
            info(ContextUtil.application.getString(R.string.toolbar_deleted_success, toolbarId), "FloatBarManager")
        } else {
            warn(ContextUtil.application.getString(R.string.toolbar_delete_not_found, toolbarId), "FloatBarManager")
        }

        return removed
    }

    /**
     * 重新排序工具栏
     */
    fun reorderToolbars(toolbarIds: List<String>) {
        val currentToolbars = getAllToolbars().toMutableList()
        val reorderedToolbars = mutableListOf<FloatingBarConfig>()

        // 按照新的顺序重新排列
        toolbarIds.forEachIndexed { index, id ->
            val toolbar = currentToolbars.find { it.id == id }
            toolbar?.let {
                // Order is the position in toolbarIds, so ids that match no toolbar are skipped
                // but still use up a position.
                reorderedToolbars.add(it.copy(order = index))
            }
        }

        // 添加未在排序列表中的工具栏
        currentToolbars.forEach { toolbar ->
            if (!toolbarIds.contains(toolbar.id)) {
                // Toolbars missing from toolbarIds keep their current relative sequence and get
                // the number of toolbars placed so far as their order.
                reorderedToolbars.add(toolbar.copy(order = reorderedToolbars.size))
            }
        }

        saveToolbars(reorderedToolbars)
    }

    /**
     * 创建默认工具栏
     */
    fun createDefaultToolbars(): List<FloatingBarConfig> {
        info(ContextUtil.application.getString(R.string.creating_default_toolbar), "FloatBarManager")
        // Takes at most the first six plugins, in the order the plugin manager returns them.
        val installedPlugins = PluginsManagerV2.instance.getAllPlugins().filter { plugin ->
            plugin.searchable() || plugin is LocalPlugin.ImageProcessPlugin
        }.take(6)

        // Each call makes a new random id, so the default toolbar gets a different id every time
        // it is rebuilt.
        val defaultToolbar = FloatingBarConfig(
            id = UUID.randomUUID().toString(),
            name = ContextUtil.application.getString(R.string.toolbar_default_name),
            enabled = true,
            emptyList(),
            false,
            plugins = installedPlugins.map { it.pluginId },
            order = 0,
        )
        val toolbars = listOf(defaultToolbar)
        // Saving here means later reads find this list and do not build the default again.
        saveToolbars(toolbars)
        return toolbars
    }

    /**
     * 获取全局配置
     */
    fun getGlobalConfig(): FloatingToolbarGlobalConfig {
        val jsonStr = FloatingToolbarGlobalConfigKv.instance.value

        if (jsonStr.isEmpty()) {
            // Unlike the toolbar list, this default is returned without being saved.
            return FloatingToolbarGlobalConfig()
        }

        return try {
            json.decodeFromString(FloatingToolbarGlobalConfig.serializer(), jsonStr)
        } catch (e: Exception) {
            warn(ContextUtil.application.getString(R.string.global_config_parse_failed, e.message), "FloatBarManager")
            // The string that could not be parsed stays in storage, so every later read fails the
            // same way until a save replaces it.
            FloatingToolbarGlobalConfig()
        }
    }

    /**
     * 保存全局配置
     */
    fun saveGlobalConfig(config: FloatingToolbarGlobalConfig) {
        try {
            val jsonStr = json.encodeToString(FloatingToolbarGlobalConfig.serializer(), config)
            FloatingToolbarGlobalConfigKv.instance.value = jsonStr
            info(ContextUtil.application.getString(R.string.global_config_saved_successfully), "FloatBarManager")
        } catch (e: Exception) {
            warn(ContextUtil.application.getString(R.string.global_config_save_failed, e.message), "FloatBarManager")
        }
    }
}
