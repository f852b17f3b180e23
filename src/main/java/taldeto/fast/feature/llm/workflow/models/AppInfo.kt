package taldeto.fast.feature.llm.workflow.models

import kotlinx.serialization.Serializable

/**
 * 应用信息数据结构
 * 
 */
@Serializable
data class AppInfo(
    val appName: String,
    val appId: String,
    val packageName: String
)
