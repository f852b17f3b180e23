/*
 * Matches stored plugins by plugin ID, ignoring case, with prefix hits listed before substring
 * hits.
 */
package taldeto.fast.feature.main.inspire.matcher.impl

import taldeto.fast.feature.main.inspire.matcher.BaseMatcher
import taldeto.fast.feature.main.inspire.matcher.MatchResult
import taldeto.fast.kv.PluginsManagerV2

class PluginMatcher(limit: Int) : BaseMatcher<MatchResult.MatchedPlugin>(limit) {

    override fun loadCandidates(): ArrayList<MatchResult.MatchedPlugin> {
        return PluginsManagerV2.getAllPlugins()
            .map { MatchResult.MatchedPlugin(it) }
            as ArrayList<MatchResult.MatchedPlugin>
    }

    /**
     * For input "tr", ID "translate" is added by the prefix filter and then skipped by the
     * contains filter, because both have the same ID.
     */
    override fun isDuplicate(a: MatchResult.MatchedPlugin, b: MatchResult.MatchedPlugin) =
        a.plugin.pluginId == b.plugin.pluginId

    // 先前缀匹配，再包含匹配
    override fun getFilters(): List<(input: String, item: MatchResult) -> Boolean> = listOf(
        { input, item -> (item as MatchResult.MatchedPlugin).plugin.pluginId.startsWith(input, ignoreCase = true) },
        { input, item -> (item as MatchResult.MatchedPlugin).plugin.pluginId.contains(input, ignoreCase = true) },
    )

}
