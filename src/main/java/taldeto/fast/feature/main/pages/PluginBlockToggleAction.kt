/*
 * Packs one of two tap behaviours into a reusable function object. Target and argument are untyped
 * and are only cast when it runs, so a mismatched pair fails at invoke time.
 */
package taldeto.fast.feature.main.pages

import taldeto.fast.ext.AppInfo
import taldeto.fast.feature.main.PluginBlockExpandedKv
import taldeto.fast.feature.main.PluginViewModel

/** kind 为 0 时以 argument 调用回调；否则切换插件块的展开状态并持久化。 */
class PluginBlockToggleAction(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as (AppInfo) -> Unit).invoke(argument as AppInfo)
            else -> {
                val viewModel = target as PluginViewModel
                val blockId = argument as String
                viewModel.initBlockExpanded(blockId)
                val flow = viewModel.blockExpandedState
                // A block missing from the map counts as expanded, so its first toggle collapses
                // it.
                val current = flow.value[blockId] ?: true
                // Assigns a new map so the flow sees a changed value.
                flow.value = flow.value + (blockId to !current)
                PluginBlockExpandedKv.instance.putBoolean(blockId, !current)
            }
        }
    }
}
