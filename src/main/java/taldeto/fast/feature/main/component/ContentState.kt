/*
 * Marks which of three modes the main content area shows; each mode is a singleton object.
 */
package taldeto.fast.feature.main.component

sealed class ContentState {
    object Input : ContentState()           // 正常输入状态
    object ParsingTask : ContentState()     // 松手后的AI解析转圈状态
    object RecordingAudio : ContentState()  // 按住录音的Telegram带波纹状态 (独立于键盘)
}
