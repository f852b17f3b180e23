package taldeto.fast.feature.screenshotqa

/**
 * 截图问答卡片状态
 */
sealed class ScreenshotQACardState {
    /** 隐藏状态 */
    class Hidden : ScreenshotQACardState()

    /** 处理中状态 */
    class Processing : ScreenshotQACardState()

    /** 成功状态，显示结果 */
    data class Success(val content: String) : ScreenshotQACardState()

    /** 错误状态 */
    data class Error(val message: String) : ScreenshotQACardState()
}
