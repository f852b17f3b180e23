package taldeto.fast.feature.llm.workflow.models

import kotlinx.serialization.Serializable

/**
 * 工作流响应数据模型
 */

/**
 * 单个文本标签的分析结果
 */
@Serializable
data class TextLabelResult(
    val label: String,
    val confidence: Double,
    val reasoning: String
)
