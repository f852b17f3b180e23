package taldeto.fast.feature.llm.workflow.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 文本分类工作流的完整响应
 */
@Serializable
data class TextClassificationResponse(
    @SerialName("text_labels")
    val textLabels: List<TextLabelResult>,
    @SerialName("overall_analysis")
    val overallAnalysis: String
)
