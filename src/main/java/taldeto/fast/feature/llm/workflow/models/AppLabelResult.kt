package taldeto.fast.feature.llm.workflow.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 应用打标结果数据结构
 * 
 */
@Serializable
data class AppLabelResult(
    @SerialName("app_name")
    val appName: String,
    @SerialName("app_id")
    val appId: String,
    val labels: List<String>,
    val reasoning: String,
    val timestamp: Long = System.currentTimeMillis()
)
