/*
 * Immutable, serializable named group of plugins whose edit helpers each return a new group and
 * leave this one untouched. Membership is decided by the remote plugin's name, not by whole-object
 * equality. Adding skips names already present, while deleting goes by data-class equality.
 */
package taldeto.fast.kv

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import taldeto.fast.bean.Plugin
import taldeto.fast.bean.RemotePlugin

@Deprecated("")
@Keep
@Serializable
data class PluginGroup(
    val name: String,
    val plugins: List<Plugin>
) {
    fun contains(plugin: Plugin): Boolean {
        return contains(plugin.remotePlugin)
    }

    fun contains(remotePlugin: RemotePlugin): Boolean {
        return plugins.any { it.remotePlugin.name == remotePlugin.name }
    }

    fun copyWithAdd(plugins: List<RemotePlugin>): PluginGroup {
        val finalPlugins = this.plugins.toMutableList()
        plugins.forEach {
            // finalPlugins grows inside the loop, so this skips repeats within the incoming list
            // too; adding [a, a] to an empty group yields one entry.
            if (finalPlugins.any { existing -> existing.remotePlugin.name == it.name }) return@forEach
            finalPlugins += Plugin(it, true)
        }
        return PluginGroup(name, finalPlugins)
    }

    fun copyWithDelete(plugin: Plugin): PluginGroup {
        val finalPlugins = this.plugins.toMutableList()
        // Removes only the first element equal to plugin; nothing changes if none matches.
        finalPlugins -= plugin
        return PluginGroup(name, finalPlugins)
    }

    fun copyWithMove(from: Int, to: Int): PluginGroup {
        val finalPlugins = this.plugins.toMutableList()
        // Throws IndexOutOfBoundsException for a bad index, and `to` is an index into the list
        // after removal: [A, B, C] with from 0 and to 2 gives [B, C, A].
        val plugin = finalPlugins.removeAt(from)
        finalPlugins.add(to, plugin)
        return PluginGroup(name, finalPlugins)
    }

    fun copyWithReorder(
        byActive: Boolean = true,
        byName: Boolean = true
    ): PluginGroup {
        // A disabled key returns a constant, so it never decides order, and sortedWith is stable,
        // so with both flags false the list keeps its current order.
        val finalPlugins = this.plugins.sortedWith(
            compareBy(
                { if (byActive) it.active  else 0},
                { if (byName) it.remotePlugin.name else "" }
            )
        ).toMutableList()
        return copy(plugins = finalPlugins)
    }
}
