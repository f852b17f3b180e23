package taldeto.fast.feature.main.component

/**
 * WhatsAppVoiceTheme 是一种 WhatsApp 风格的主题预设。
 */
class WhatsAppVoiceTheme {
}
