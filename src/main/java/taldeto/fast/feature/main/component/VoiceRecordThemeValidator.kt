package taldeto.fast.feature.main.component

/**
 * 语音录制主题验证器。
 */
class VoiceRecordThemeValidator {
}
