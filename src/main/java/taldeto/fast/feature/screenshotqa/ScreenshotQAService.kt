/*
 * Runs one screenshot question-and-answer pass and reports it through callbacks or as a Flow.
 * executeScreenshotQA calls onProcessing first, then checks the OS level and the accessibility
 * service, and captures a screenshot through AccessibilityController. It builds a prompt from the
 * selected text and sends it with the image to a service that createAiService builds from the
 * stored provider, API key and base URL. Each early stop reports a localized message through
 * onError and returns, and a successful reply goes to onSuccess. executeFlow wraps the same call
 * so the callbacks become ExecuteState values.
 */
package taldeto.fast.feature.screenshotqa

import android.os.Build
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.storage.BaseStringKv
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.ai.AiServiceConfig
import taldeto.fast.ai.AiServiceFactory
import taldeto.fast.ai.impl.EiaiAiServiceImpl
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.llm.provider.LlmProviderKv
import taldeto.fast.feature.llm.provider.LlmProviderManager
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.util.ScreenshotBitmapException
import taldeto.fast.util.ScreenshotIntervalException
import taldeto.fast.util.ScreenshotNotSupportedException
import taldeto.fast.util.ScreenshotSystemException

/**
 * 截图问答服务
 */
class ScreenshotQAService {

    /**
     * 执行截图问答
     * @param selectedText 用户划选的文本
     * @param onSuccess 成功回调
     * @param onError 错误回调
     * @param onProcessing 处理中回调，在截图开始前立即调用
     */
    suspend fun executeScreenshotQA(
        selectedText: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
        onProcessing: () -> Unit
    ) {
        // The outer catch takes any exception the inner catches miss, including one thrown by
        // onProcessing or onSuccess, so onError can follow an earlier callback.
        try {
            // 立即显示处理中状态
            onProcessing()

            // 检查Android版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // VERSION_CODES.R is API level 30; older devices stop here after onProcessing has
                // already fired, so callers see Processing and then an error.
                onError(getString(R.string.screenshot_qa_android_version_required))
                return
            }

            // Capture runs through AccessibilityController, so a disabled accessibility service
            // ends the run here.
            if (!AccessibilityController.isAccessibilityServiceEnabled(ContextUtil.context)) {
                onError(getString(R.string.screenshot_qa_accessibility_required))
                return
            }

            // 捕获屏幕截图
            val screenshotResult = try {
                // The outcome comes only from the return value or a thrown exception.
                AccessibilityController.captureScreenshot()
            } catch (e: Exception) {
                // Each known exception type picks its own message; ScreenshotIntervalException
                // formats its waitTimeSeconds into the text, and any other exception carries its
                // message, or an empty string when it has none.
                error("截图捕获失败: ${e.message}", TAG)
                // 根据异常类型提供更具体的错误信息
                val errorMessage = when (e) {
                    is ScreenshotIntervalException -> getString(R.string.screenshot_qa_interval_error, e.waitTimeSeconds)
                    is ScreenshotNotSupportedException -> getString(R.string.screenshot_qa_not_supported)
                    is ScreenshotBitmapException -> getString(R.string.screenshot_qa_processing_failed)
                    is ScreenshotSystemException -> {
                        // 系统异常根据具体错误码提供不同的建议
                        when (e.errorCode) {
                            // Codes 1 to 5 each select a dedicated string; any other value, such
                            // as 0 or 9, falls to the unknown-error string with the code formatted
                            // in.
                            1 -> getString(R.string.screenshot_qa_system_general_error)
                            2 -> getString(R.string.screenshot_qa_system_screenshot_failed)
                            3 -> getString(R.string.screenshot_qa_system_permission_denied)
                            4 -> getString(R.string.screenshot_qa_system_busy)
                            5 -> getString(R.string.screenshot_qa_system_internal_error)
                            else -> getString(R.string.screenshot_qa_system_unknown_error, e.errorCode)
                        }
                    }
                    else -> getString(R.string.screenshot_qa_capture_failed, e.message ?: "")
                }
                onError(errorMessage)
                return
            }

            // A null result and a result whose base64 is null both end here, so the request built
            // below always has image data.
            if (screenshotResult?.base64 == null) {
                onError(getString(R.string.screenshot_qa_capture_failed_detail))
                return
            }

            // 截图已获取
            info(getString(R.string.screenshot_qa_screenshot_completed), TAG)

            // 构建提示词：简洁明了的询问格式
            val message = if (selectedText.isNotBlank()) {
                // 如果有选中文本，在消息中添加选中文本信息
                getString(R.string.screenshot_qa_prompt_with_text, selectedText)
            } else {
                // 如果没有选中文本，使用纯粹的询问格式
                getString(R.string.screenshot_qa_prompt_no_text)
            }

            // 构建AI请求，附带截图
            val aiRequest = AiRequest(
                message = message,
                model = LlmProviderManager.getSelectedModel()?.modelId,
                temperature = 0.7f,
                maxTokens = 4000,
                imageData = screenshotResult.base64,
                imageMimeType = "image/jpeg"
            )

            // The request above carries the selected model id, or null when none is selected,
            // temperature 0.7, at most 4000 tokens and the screenshot as JPEG; non-blank
            // selectedText goes into the prompt, while empty or whitespace-only text uses the
            // no-text prompt. A failure thrown by createAiService is reported here and nothing is
            // sent.
            val aiService = try {
                createAiService() // 使用createAiService()方法获取设置中的AI服务
            } catch (e: Exception) {
                error("获取AI服务失败: ${e.message}", TAG)
                onError(getString(R.string.screenshot_qa_ai_service_failed, e.message ?: ""))
                return
            }

            // 获取AI分析结果
            try {
                val aiResponse = aiService.sendRequest(aiRequest)

                if (aiResponse.success) {
                    info(getString(R.string.screenshot_qa_completed), TAG)
                    onSuccess(aiResponse.content)
                } else {
                    error("LLM分析失败: ${aiResponse.error}", TAG)
                    // 根据错误类型提供不同的错误信息
                    val errorMessage = when {
                        // Matching is case-insensitive and ordered: API key, then quota, then
                        // network, so an error reading "Network quota exceeded" gets the quota
                        // message. A null error fails every check and reaches the generic string
                        // with an empty detail.
                        aiResponse.error?.contains("API key", ignoreCase = true) == true ->
                            getString(R.string.screenshot_qa_invalid_api_key)
                        aiResponse.error?.contains("quota", ignoreCase = true) == true ->
                            getString(R.string.screenshot_qa_quota_exceeded)
                        aiResponse.error?.contains("network", ignoreCase = true) == true ->
                            getString(R.string.screenshot_qa_network_connection_failed)
                        else ->
                            getString(R.string.screenshot_qa_analysis_failed, aiResponse.error ?: "")
                    }
                    onError(errorMessage)
                }
            } catch (e: Exception) {
                // Thrown exceptions are classified by message with "network" checked before
                // "timeout", so "network timeout" yields the network message; a null message falls
                // to the request-failed string with an empty detail.
                error("LLM请求异常: ${e.message}", TAG)
                // 根据异常类型提供不同的错误信息
                val errorMessage = when {
                    e.message?.contains("network", ignoreCase = true) == true ->
                        getString(R.string.screenshot_qa_network_error)
                    e.message?.contains("timeout", ignoreCase = true) == true ->
                        getString(R.string.screenshot_qa_timeout_error)
                    else ->
                        getString(R.string.screenshot_qa_request_failed, e.message ?: "")
                }
                onError(errorMessage)
            }

        } catch (e: Exception) {
            error("截图问答执行失败: ${e.message}", TAG)
            onError(getString(R.string.screenshot_qa_execution_failed, e.message ?: "" ))
        }
    }

    /**
     * A ScreenshotQAPlugin run (LocalPlugin.executeFlow hands it here): Processing, then the answer
     * as Success or the reason as Failed.
     */
    fun executeFlow(selectedText: String): Flow<ExecuteState> = channelFlow {
        // channelFlow lets the non-suspending callbacks emit with trySend, and the flow completes
        // when executeScreenshotQA returns, so collectors get Processing first, then Success or
        // Failed.
        executeScreenshotQA(selectedText, { trySend(ExecuteState.Success(it)) }, { trySend(ExecuteState.Failed(it)) }, { trySend(ExecuteState.Processing) })
    }

    /**
     * 创建AI服务实例
     * 总是从设置中获取当前用户选择的AI服务提供商和配置
     */
    private fun createAiService(): EiaiAiServiceImpl {
        // 从QA专用配置中获取当前选择的AI服务提供商
        val providerKv = BaseStringKv("qa_selected_provider", "openai")
        // The provider id is read from the key qa_selected_provider with "openai" as the default;
        // an empty stored value is rejected below.
        val provider = providerKv.getValue()

        // Exceptions thrown in this method are caught at the createAiService call site, and their
        // messages are shown through onError.
        if (provider.isEmpty()) {
            throw IllegalStateException(getString(R.string.qa_provider_not_set))
        }

        // 从服务商设置获取该提供商对应的配置信息
        val apiKey = LlmProviderKv.getApiKey(provider)
        // 检查API密钥有效性
        if (apiKey.isEmpty()) {
            throw IllegalStateException(getString(R.string.qa_endpoint_empty))
        }

        // A base URL stored for the provider wins; when none is stored, openai_compatible falls
        // back to a local default address and any other provider gets null.
        info("从设置获取AI服务: provider=$provider", TAG)

        // 使用服务商设置中的地址
        val baseUrl = LlmProviderKv.getBaseUrl(provider) ?: if (provider == "openai_compatible") {
            // 未配置时使用本地默认地址
            "http://localhost:11434"
        } else null

        return AiServiceFactory.createService(
            provider = provider,
            config = AiServiceConfig(
                apiKey = apiKey,
                baseUrl = baseUrl
            )
        )
    }

    companion object {
        /**
         * Tag passed to every info and error log call in this class.
         */
        private const val TAG = "ScreenshotQAService"
    }
}
