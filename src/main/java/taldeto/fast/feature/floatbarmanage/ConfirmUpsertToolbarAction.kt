/*
 * Turns the editor's plugin slots into a saved toolbar. The plugin ids come from the non-null
 * slots. A new config, or a copy of the matched one, is passed to FloatbarManager. On success,
 * mutableConfigs is reloaded from the manager, the onboarding state gains hasConfiguredPlugins and
 * is both published and saved, and a toast and a log line name the toolbar. run reads slotPlugins,
 * mutableEditingToolbar and mutableConfigs, so those must hold the editor's current state before
 * it is called.
 */
package taldeto.fast.feature.floatbarmanage

import java.util.UUID

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig

/**
 * Adds a new toolbar when toolbarId is null, otherwise updates the matching one. Every failure is
 * reported through mutableErrorMessage instead of being thrown.
 */
internal class ConfirmUpsertToolbarAction(
    private val model: FloatbarManageViewModel,
    private val toolbarId: String?,
    private val name: String,
) {
    suspend fun run() {
        try {
            // Empty slots are dropped and slot order is kept, so slots [A, null, B] give
            // [A.pluginId, B.pluginId].
            val slotPluginIds = model.slotPlugins.filterNotNull().map { it.pluginId }
            // Only the update branch uses this fallback. With no slots filled and no editing
            // toolbar, plugins is an empty list.
            val plugins = slotPluginIds.ifEmpty {
                model.mutableEditingToolbar.value?.plugins ?: emptyList()
            }
            // The source label checks the same order as the fallback above: slots first, then the
            // editing toolbar's list, and otherwise the main-config label.
            info(
                getString2(
                    R.string.floatbar_start_submit,
                    plugins.toString(),
                    if (slotPluginIds.isNotEmpty()) getString2(R.string.floatbar_submit_plugin_slots)
                    else if (model.mutableEditingToolbar.value?.plugins != null) getString2(R.string.floatbar_submit_manual_editing)
                    else getString2(R.string.floatbar_submit_main_config)
                ), model.tag
            )
            // A new toolbar's order is one past the highest existing order, so orders 1 and 4 give
            // 5, and an empty list gives 1.
            if (toolbarId == null) {
                // New toolbars take only the plugins placed in the slots
                val newToolbar = FloatingBarConfig(
                    id = UUID.randomUUID().toString(),
                    name = name.trim(),
                    enabled = true,
                    targetApps = emptyList(),
                    isWhitelist = false,
                    plugins = slotPluginIds,
                    order = (model.mutableConfigs.value.maxByOrNull { it.order }?.order ?: 0) + 1
                )
                // A false result reports add_toolbar_failed and changes none of the lists or the
                // onboarding state.
                if (FloatbarManager.addToolbar(newToolbar)) {
                    // Reloading from the manager instead of appending locally keeps mutableConfigs
                    // equal to what the manager stores.
                    model.mutableConfigs.value = FloatbarManager.getAllToolbars()
                    // 配置了有效插件后，标记 onboarding
                    val state = model.readOnboardingState().copy(hasConfiguredPlugins = true)
                    // copy keeps the other onboarding fields. The flag is set even when the plugin
                    // list is empty.
                    model.mutableOnboardingState.value = state
                    model.saveOnboardingState(state)
                    showToast(ContextUtil.getContext().getString(R.string.toolbar_added_with_name, newToolbar.name))
                    info(ContextUtil.getContext().getString(R.string.toolbar_added_with_name, newToolbar.name), model.tag)
                } else {
                    model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.add_toolbar_failed)
                }
            } else {
                // The id is looked up in the cached mutableConfigs, not in the manager. A miss
                // reports invalid_toolbar and returns without calling updateToolbar.
                val current = model.mutableConfigs.value.find { it.id == toolbarId }
                if (current == null) {
                    model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.invalid_toolbar)
                    return
                }
                // An update keeps the toolbar's app list and whitelist flag.
                val updated = current.copy(
                    name = name.trim(),
                    plugins = plugins,
                    updatedAt = System.currentTimeMillis()
                )
                // updatedAt is stamped with the current epoch milliseconds before the manager sees
                // the copy.
                if (FloatbarManager.updateToolbar(updated)) {
                    model.mutableConfigs.value = FloatbarManager.getAllToolbars()
                    // 配置了有效插件后，标记 onboarding
                    val state = model.readOnboardingState().copy(hasConfiguredPlugins = true)
                    model.mutableOnboardingState.value = state
                    model.saveOnboardingState(state)
                    showToast(ContextUtil.getContext().getString(R.string.toolbar_updated_with_name, updated.name))
                    info(ContextUtil.getContext().getString(R.string.toolbar_updated_with_name, updated.name), model.tag)
                } else {
                    model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.update_toolbar_failed)
                }
            }
        } catch (e: Exception) {
            // Any exception from the manager or from the onboarding calls lands here. The same
            // text is logged and shown.
            warn(ContextUtil.getContext().getString(R.string.operation_failed, e.message), model.tag)
            model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.operation_failed, e.message)
        }
    }
}
