package taldeto.fast.feature.llm.workflow.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * LLM 响应数据结构
 * 
 */
@Serializable
data class AppLabelingResponse(
    @SerialName("app_labels")
    val appLabels: List<AppLabelResult>
)
