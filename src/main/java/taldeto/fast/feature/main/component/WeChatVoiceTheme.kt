package taldeto.fast.feature.main.component

/**
 * WeChatVoiceTheme 是一种微信风格的主题预设。
 */
class WeChatVoiceTheme {
}
