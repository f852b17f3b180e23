/*
 * Immutable value pairing an EngineInfo with the local plugin and plugin group that installed the
 * engine.
 */
package taldeto.fast

import taldeto.fast.define.EngineInfo
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

internal data class EngineInfoWithOriginInfo(
    val engineInfo: EngineInfo,
    /**
     * 安装该引擎的插件，有可能为 null
     */
    val originPlugin: LocalPlugin?,
    /**
     * 安装该引擎的插件的Group，有可能为 null
     */
    val originPluginGroup: LocalPluginGroup?,
)
