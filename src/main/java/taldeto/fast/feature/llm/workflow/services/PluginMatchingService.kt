/*
 * Ranks the given plugins against labels already assigned to a text. matchPlugins runs on the IO
 * dispatcher and gets each app's cached label list through getAppLabelsMap. It then scores every
 * plugin whose app has labels using matchPlugin, drops zero scores and returns the five highest.
 * Plugins whose app has no cached labels are skipped. Any exception is returned as a
 * WorkflowResult.Error rather than thrown.
 */
package taldeto.fast.feature.llm.workflow.services

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.fast.feature.llm.workflow.models.PluginMatchResult
import taldeto.fast.feature.llm.workflow.models.TextLabelResult
import taldeto.fast.feature.llm.workflow.models.WorkflowResult
import taldeto.fast.plugin.LocalPlugin

/**
 * 插件匹配服务
 * 实现插件匹配逻辑和评分
 */
class PluginMatchingService(
    private val cacheService: CacheService
) {
    
    /**
     * 为文本标签匹配最佳插件
     * @param textLabels 文本标签结果
     * @param availablePlugins 可用的插件列表
     * @return 插件匹配结果列表
     */
    suspend fun matchPlugins(
        textLabels: List<TextLabelResult>,
        availablePlugins: List<LocalPlugin>
    ): WorkflowResult<List<PluginMatchResult>> = withContext(Dispatchers.IO) {
        try {
            // 获取应用标签数据
            val appLabelsMap = getAppLabelsMap(availablePlugins)
            
            // The map is empty both when availablePlugins is empty and when no app has cached
            // labels, so an empty plugin list also ends here with an error rather than an empty
            // success.
            if (appLabelsMap.isEmpty()) {
                return@withContext WorkflowResult.Error("App label data not found, please run app labeling first")
            }
            
            // 计算每个插件的匹配分数
            val pluginMatches = availablePlugins.mapNotNull { plugin ->
                val appLabels = appLabelsMap[plugin.appId]
                
                // A plugin with no cache entry for its appId is left out entirely, not scored at
                // zero.
                if (appLabels == null) {
                    return@mapNotNull null
                }
                
                // The score is 0.0 exactly when no label overlaps, and the following filter
                // removes those plugins.
                matchPlugin(plugin, appLabels, textLabels)
            }.filter { it.matchScore > 0.0 }
            
            // 按匹配分数降序排列，取前5个
            val topMatches = pluginMatches
                .sortedByDescending { it.matchScore }
                .take(5)
            
            // This can be an empty list when labels exist but none overlap the text labels.
            WorkflowResult.Success(topMatches)
            
        } catch (e: Exception) {
            WorkflowResult.Error("Plugin matching failed", e)
        }
    }
    
    /**
     * 计算单个插件的匹配分数
     */
    private fun matchPlugin(
        plugin: LocalPlugin,
        appLabels: List<String>,
        textLabels: List<TextLabelResult>
    ): PluginMatchResult {
        // 计算插件匹配分数
        val matchedLabels = appLabels.intersect(
            textLabels.map { it.label }.toSet()
        )
        val matchScore = if (matchedLabels.isEmpty()) {
            0.0
        } else {
            // 平均匹配置信度 * 匹配比例
            val avgConfidence = textLabels
                .filter { it.label in matchedLabels }
                .map { it.confidence }
                .sum() / matchedLabels.size
            
            // The ratio is taken against the app's own label count, so apps with many labels need
            // more overlap. For example, app labels [A,B,C,D] and text labels A 0.9 and C 0.7 give
            // an average of 0.8 and a ratio of 2/4 = 0.5.
            val matchRatio = matchedLabels.size.toDouble() / appLabels.size.toDouble()
            
            // Continuing the example, the score is 0.8 * 0.5 = 0.4, which stays in [0,1] when
            // confidences do.
            avgConfidence * matchRatio
        }
        
        // 生成匹配原因
        val matchReason = if (matchedLabels.isEmpty()) {
            "无匹配标签"
        } else {
            // intersect keeps the order of appLabels. Each label shows the confidence of the first
            // text label with that name, formatted with the default locale's decimal separator.
            val topMatches = matchedLabels.map { label ->
                val confidence = textLabels.find { it.label == label }?.confidence ?: 0.0
                "$label(${String.format("%.2f", confidence)})"
            }
            "匹配标签: ${topMatches.joinToString(", ")}"
        }

      return PluginMatchResult(
            plugin = plugin,
            matchScore = matchScore,
            matchedLabels = matchedLabels.toList(),
            reasoning = matchReason
        )
    }
    
    /**
     * 获取应用标签映射
     */
    private suspend fun getAppLabelsMap(
        availablePlugins: List<LocalPlugin>
    ): Map<String, List<String>> {
        val appLabelsMap = mutableMapOf<String, List<String>>()
        
        // distinct means each appId is looked up once, even when several plugins share it.
        val uniqueAppIds = availablePlugins.map { it.appId }.distinct()

        uniqueAppIds.forEach { appId ->
            val appLabels = cacheService.getAppLabelsForApp(appId)
            // A null cache result leaves the appId absent, and matchPlugins then skips its
            // plugins.
            appLabels?.let {
                appLabelsMap[appId] = it.labels
            }
        }
        
        return appLabelsMap
    }
}
