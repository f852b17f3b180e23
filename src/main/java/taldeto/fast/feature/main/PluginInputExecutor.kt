/*
 * Sends input text, together with its source, to the origin the engine came from. Index 0 runs the
 * single origin plugin through executeInIO, and any other index runs the origin plugin group's
 * execute. If the chosen origin is null, the call does nothing.
 */
package taldeto.fast.feature.main

import taldeto.fast.EngineInfoWithOriginInfo
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executeInIO

internal class PluginInputExecutor(private val info: EngineInfoWithOriginInfo, private val index: Int) :
    (String, SOURCE) -> Unit {
    override fun invoke(text: String, source: SOURCE) {
        when (index) {
            0 -> {
                val plugin: LocalPlugin? = info.originPlugin
                plugin?.executeInIO(
                    text,
                    source
                )
            }

            else -> {
                val group: LocalPluginGroup? = info.originPluginGroup
                group?.execute(
                    text,
                    source
                )
            }
        }
    }
}
