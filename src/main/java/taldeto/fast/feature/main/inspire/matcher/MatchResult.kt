package taldeto.fast.feature.main.inspire.matcher

import taldeto.fast.ext.AppInfo
import taldeto.fast.plugin.LocalPlugin

/**
 * @description: 返回结果
 */
sealed class MatchResult {

    /**
     * 匹配到的插件
     */
    data class MatchedPlugin(val plugin: LocalPlugin) : MatchResult()

    /**
     * 手机上应用
     */
    data class MatchedApp(val app: AppInfo) : MatchResult()

    /**
     * 根据最近执行的插件记录，选择对应的插件
     */
    data class InspiredPlugin(val plugin: LocalPlugin, val input: String) : MatchResult()

}
