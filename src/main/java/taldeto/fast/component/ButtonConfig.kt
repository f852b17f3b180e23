package taldeto.fast.component

import taldeto.fast.feature.floatbarmanage.components.ButtonStyle

/**
 * 按钮配置：文本、启用状态、样式与点击回调。
 */
data class ButtonConfig(
    val text: String,
    val enabled: Boolean = true,
    val style: ButtonStyle = ButtonStyle.Outlined,
    val onClick: () -> Unit
)
