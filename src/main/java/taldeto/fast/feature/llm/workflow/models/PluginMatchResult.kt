package taldeto.fast.feature.llm.workflow.models

import taldeto.fast.plugin.LocalPlugin

/**
 * 插件匹配结果
 * 
 */
data class PluginMatchResult(
    val plugin: LocalPlugin,
    val matchScore: Double,
    val matchedLabels: List<String>,
    val reasoning: String
)
