/*
 * Holds a named, serializable list of plugins and returns changed copies for adds, deletes, moves
 * and sorts, leaving the original list as it was. Plugin identity is judged by pluginId
 * throughout. execute records an analytics event and then starts each plugin in list order with
 * the same input.
 */
package taldeto.fast.kv

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

import taldeto.android.analytics.Analytics
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executeInIO

// Plugin group, a named list of plugins
@Serializable
@Keep
data class LocalPluginGroup(
    val groupName: String,
    val plugins: List<LocalPlugin>
) {
    // uses pluginId to compare equality
    fun contains(localPlugin: LocalPlugin): Boolean = plugins.any { it.pluginId == localPlugin.pluginId }

    fun copyWithAdd(plugins: List<LocalPlugin>): LocalPluginGroup {
        val newPlugins = this.plugins.toMutableList()
            .apply {
                // Duplicates inside the passed list are skipped too, since each add is seen by
                // later none checks. For example, [A] plus [A,B,B] gives [A,B].
                plugins.forEach { plugin ->
                    if (none { it.pluginId == plugin.pluginId })
                        add(plugin)
                }
            }
        return copy(
            groupName = groupName,
            plugins = newPlugins
        )
    }

    fun copyWithDelete(plugin: LocalPlugin): LocalPluginGroup {
        return copy(
            groupName = groupName,
            plugins = plugins.toMutableList().apply { removeAll { it.pluginId == plugin.pluginId } }
        )
    }

    /**
     * The to index applies to the list after removal. For example, [A,B,C] moving 0 to 2 gives
     * [B,C,A]. Out-of-range indices throw.
     */
    fun copyWithMove(from: Int, to: Int): LocalPluginGroup {
        return copy(
            groupName = groupName,
            plugins = plugins.toMutableList().apply { add(to, removeAt(from)) }
        )
    }

    /**
     * With byName false all keys are equal, and sortedBy is stable, so the order stays unchanged.
     */
    fun copyWithReorder(byName: Boolean = true): LocalPluginGroup {
        return copy(
            groupName = groupName,
            plugins = plugins.sortedBy { if (byName) it.pluginName else "" }.toMutableList()
        )
    }

    fun execute(input: String, parseSource: SOURCE) {
        Analytics.track(
            "plugin_group_execute",
            "group" to groupName
        )

        plugins.forEach { plugin ->
            plugin.executeInIO(input, parseSource)
        }
    }
}
