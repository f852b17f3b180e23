package taldeto.fast.feature.store.base

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ImageProcess 插件配置（用于解析 config 字段中的 JSON）
@Serializable
internal data class ImageProcessPluginConfig(
    val supportedMimeTypes: List<String> = emptyList(),  // 支持的 MIME 类型列表
    
    @SerialName("inputMode")
    val inputModeRaw: String? = null,  // 输入模式 ("single_image")
    
    val specifiedComponent: String? = null  // 指定处理的组件
)
