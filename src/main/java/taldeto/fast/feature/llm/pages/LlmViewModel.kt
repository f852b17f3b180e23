/*
 * Runs a chat screen against a selectable LLM service, holding every piece of UI state in
 * StateFlows that views collect. The init block loads providers, the selected model, API keys and
 * prompt settings from key-value storage, in an order where the API keys depend on the provider
 * list being set first. sendMessage cancels any earlier request, appends the user message and
 * launches sendStreamMessage, which builds history and a system prompt, then grows one assistant
 * message chunk by chunk as the stream arrives. cancelStreaming and onCleared stop the job and
 * close any assistant message still marked as streaming.
 */
package taldeto.fast.feature.llm.pages

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.time.format.DateTimeFormatter
import logging.ErrorLogger
import taldeto.android.logger.info
import taldeto.android.storage.BaseStringKv
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.ai.model.AiMessage
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.feature.llm.provider.LlmProviderKv
import taldeto.fast.feature.llm.provider.LlmProviderManager

/**
 * AI问答ViewModel
 */
class LlmViewModel() : ViewModel() {

    // 对话消息列表
    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    /**
     * Exposes the MutableStateFlow itself, so callers can replace the list; messagesFlow is a
     * read-only view of the same state.
     */
    val messages = _messages
    val messagesFlow = _messages.asStateFlow()

    // 是否正在加载
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    /**
     * Alias of isLoading; both read the same flow.
     */
    val loadingFlow = isLoading

    // 主页输入栏是否展开了问答面板
    val isExpanded = MutableStateFlow(false)

    // 错误信息
    private val _error = MutableStateFlow<String?>(null)
    /**
     * The mutable flow is exposed here, while errorFlow gives a read-only view of the same value.
     */
    val error = _error
    val errorFlow = _error.asStateFlow()

    // 可用服务商列表
    private val _availableProviders = MutableStateFlow<List<LlmProviderInfo>>(emptyList())
    val availableProviders = _availableProviders.asStateFlow()

    // 当前选择的服务商
    private val _selectedProvider = MutableStateFlow<LlmProviderInfo?>(null)
    val selectedProvider = _selectedProvider.asStateFlow()

    // 当前选择的模型
    private val _selectedModel = MutableStateFlow<String?>(null)
    /**
     * Holds the selected model's displayName, not its modelId; requests use the modelId from
     * LlmProviderManager instead.
     */
    val selectedModel = _selectedModel
    val selectedModelFlow = _selectedModel.asStateFlow()

    // 已启用的模型列表
    val modelsFlow = LlmProviderManager.enabledModelsFlow

    // 是否正在识别插件
    private val _isIdentifyingPlugins = MutableStateFlow(false)
    val isIdentifyingPlugins = _isIdentifyingPlugins.asStateFlow()

    // API Keys
    private val _apiKeys = MutableStateFlow<Map<String, String>>(emptyMap())
    val apiKeys = _apiKeys.asStateFlow()

    // 上下文消息数量
    private val _contextMessageCount = MutableStateFlow(10) // 默认10条
    /**
     * Writable from outside, and sendStreamMessage reads its current value on each send, so a
     * change here alters how much history the next request carries.
     */
    val contextMessageCount = _contextMessageCount

    // 自定义系统提示词
    private val _systemPrompt = MutableStateFlow("")
    /**
     * sendStreamMessage reads the prompt straight from storage, so writing this flow does not
     * change the prompt that gets sent.
     */
    val systemPrompt = _systemPrompt

    // 是否在系统提示词中包含时间信息
    private val _includeTime = MutableStateFlow(true)
    /**
     * As with systemPrompt, sending reads this setting from storage again rather than using this
     * flow.
     */
    val includeTime = _includeTime

    // 当前发送消息的Job
    private var sendJob: Job? = null

    /**
     * loadAvailableProviders must run before loadApiKeys, because loadApiKeys iterates
     * _availableProviders; run earlier, it would see an empty list and store no keys.
     */
    init {
        loadAvailableProviders()
        loadSelectedProviderAndModel()
        loadApiKeys()
        loadContextMessageCount()
        loadSystemPrompt()
        loadIncludeTimeSetting()
    }

    /**
     * 加载可用的服务商
     */
    private fun loadAvailableProviders() {
        // The openai_compatible entry lists one localized placeholder model instead of real model
        // ids.
        val providers = listOf(
            LlmProviderInfo(
                id = "openai",
                name = getString(R.string.llm_provider_openai),
                models = listOf(
                    "o4-mini",
                    "o3",
                    "o3-mini",
                    "gpt-4.1",
                    "gpt-4.1-mini",
                    "gpt-4.1-nano",
                    "o1",
                    "o1-mini",
                    "o1-preview",
                    "gpt-4o",
                    "gpt-4o-mini",
                    "gpt-4-turbo",
                    "gpt-3.5-turbo"
                ),
                requiresApiKey = true
            ),
            LlmProviderInfo(
                id = "gemini",
                name = getString(R.string.llm_provider_gemini),
                models = listOf(
                    "gemini-2.5-pro-preview-06-05",
                    "gemini-2.5-flash-preview-05-20",
                    "gemini-2.0-flash",
                    "gemini-2.0-flash-lite",
                    "gemini-2.0-flash-preview-image-generation",
                    "gemini-1.5-pro",
                    "gemini-1.5-flash",
                    "gemini-1.5-flash-8b"
                ),
                requiresApiKey = true
            ),
            LlmProviderInfo(
                id = "claude",
                name = getString(R.string.llm_provider_claude),
                models = listOf(
                    "claude-opus-4-20250514",
                    "claude-sonnet-4-20250514",
                    "claude-3-7-sonnet-20250219",
                    "claude-3-5-sonnet-20241022",
                    "claude-3-5-haiku-20241022",
                    "claude-3-opus-20240229",
                    "claude-3-sonnet-20240229",
                    "claude-3-haiku-20240307"
                ),
                requiresApiKey = true
            ),
            LlmProviderInfo(
                id = "openrouter",
                name = getString(R.string.llm_provider_openrouter),
                models = listOf(
                    // Claude系列
                    "anthropic/claude-opus-4",
                    "anthropic/claude-sonnet-4",
                    "anthropic/claude-3.7-sonnet",
                    "anthropic/claude-3.5-sonnet",
                    // OpenAI系列
                    "openai/o4-mini",
                    "openai/o3",
                    "openai/gpt-4.1",
                    "openai/gpt-4o",
                    // Google系列
                    "google/gemini-2.5-pro-preview-06-05",
                    "google/gemini-2.5-flash-preview-05-20",
                    "google/gemini-2.0-flash",
                    // 其他模型
                    "qwen/qwen3-32b",
                    "deepseek/deepseek-r1",
                    "meta-llama/llama-4-maverick",
                    "meta-llama/llama-3.3-70b-instruct"
                ),
                requiresApiKey = true
            ),
            LlmProviderInfo(
                id = "deepseek",
                name = getString(R.string.llm_provider_deepseek),
                models = listOf(
                    "deepseek-chat",
                    "deepseek-reasoner"
                ),
                requiresApiKey = true
            ),
            LlmProviderInfo(
                id = "openai_compatible",
                name = getString(R.string.llm_provider_openai_compatible),
                models = listOf(getString(R.string.llm_model_custom)),
                requiresApiKey = true
            )
        )

        // Published before the selection below, so the provider list is set even when a saved
        // selection exists.
        _availableProviders.value = providers

        // 如果没有选中的服务商，选择已保存的服务商，找不到时选择第一个
        if (_selectedProvider.value == null) {
            // Delegated read from key-value storage; it falls back to "openai" when nothing has
            // been saved.
            val savedProviderId by BaseStringKv("qa_selected_provider", "openai")
            // A saved id that matches none of the six entries falls back to the first entry, so
            // the selection is never left null here.
            _selectedProvider.value = providers.find { it.id == savedProviderId } ?: providers.first()
        }
    }

    /**
     * 加载选中的服务商和模型
     */
    private fun loadSelectedProviderAndModel() {
        // 从LlmProviderManager获取当前选择的模型
        val selectedModel = LlmProviderManager.getSelectedModel()
        // Becomes null when LlmProviderManager reports no selected model.
        _selectedModel.value = selectedModel?.displayName
    }

    /**
     * 重新读取当前选择的模型（模型在设置页中切换后调用）
     */
    fun refreshModels() {
        // Only the selected model is read again; the provider list, API keys and prompt settings
        // keep the values loaded in init.
        loadSelectedProviderAndModel()
    }

    /**
     * 关闭错误提示
     */
    fun dismissError() {
        _error.value = null
    }

    /**
     * 加载API Keys
     */
    private fun loadApiKeys() {
        // Only providers with a non-empty stored key get an entry, so a missing map entry means no
        // key is saved.
        val apiKeysMap = mutableMapOf<String, String>()
        _availableProviders.value.forEach { provider ->
            val key = LlmProviderKv.getApiKey(provider.id)
            if (key.isNotEmpty()) {
                apiKeysMap[provider.id] = key
            }
        }
        _apiKeys.value = apiKeysMap
    }

    /**
     * 加载上下文消息数量设置
     */
    private fun loadContextMessageCount() {
        val count by BaseStringKv("qa_context_count", "10")
        // Non-numeric text such as "abc" falls back to 10, while "0" stays 0, and
        // sendStreamMessage then sends no history at all.
        _contextMessageCount.value = count.toIntOrNull() ?: 10
    }

    /**
     * 加载自定义系统提示词
     */
    private fun loadSystemPrompt() {
        val prompt by BaseStringKv("qa_custom_system_prompt", "")
        _systemPrompt.value = prompt
    }

    /**
     * 加载是否包含时间信息设置
     */
    private fun loadIncludeTimeSetting() {
        val value by BaseStringKv("qa_include_time", "true")
        // toBooleanStrictOrNull accepts only exactly "true" or "false", so "TRUE" or an empty
        // string turns into the default true.
        _includeTime.value = value.toBooleanStrictOrNull() ?: true
    }

    /**
     * 将正在流式传输的助手消息标记为完成
     */
    private fun finishStreamingMessage(notice: String = "") {
        // Works on a copy and republishes it, so collectors get a new list instance.
        val currentMessages = _messages.value.toMutableList()
        // Only the newest assistant message that is still streaming is finished and gets the
        // notice appended.
        val streamingIndex = currentMessages.indexOfLast { !it.isUser && it.isStreaming }
        // When no assistant message is streaming, nothing is published and the notice is dropped;
        // the default empty notice only clears the flag.
        if (streamingIndex >= 0) {
            currentMessages[streamingIndex] = currentMessages[streamingIndex].copy(
                isStreaming = false,
                content = currentMessages[streamingIndex].content + notice
            )
            _messages.value = currentMessages
        }
    }

    /**
     * 发送流式消息到AI
     */
    private suspend fun sendStreamMessage(message: String, requestStartTime: Long) {
        // Both of these throws escape to the general catch in sendMessage, which turns them into
        // the send-failed error text.
        val selectedModel = LlmProviderManager.getSelectedModel()
            ?: throw IllegalStateException(getString(R.string.llm_no_selected_model))

        val llmService = LlmProviderManager.createService(selectedModel.providerId)
            ?: throw IllegalStateException(getString(R.string.llm_service_not_available))

        // 获取上下文消息数量
        val contextCount = _contextMessageCount.value

        // 构建对话历史
        val conversationHistory = if (contextCount <= 0) {
            // 0条时不传入对话历史
            emptyList()
        } else {
            // 获取指定数量的最近消息（排除正在流式传输的消息）
            val recentMessages = _messages.value
                .filter { !it.isStreaming } // 排除正在流式传输的消息
                .dropLast(1) // 排除当前发送的用户消息
                .let { allMessages ->
                    if (allMessages.size > contextCount) {
                        // Example: with contextCount 10 and 15 finished messages plus the new user
                        // message, the filter keeps 16, dropLast leaves 15, and takeLast keeps the
                        // 10 newest of those.
                        allMessages.takeLast(contextCount)
                    } else {
                        allMessages
                    }
                }

            // Each history entry is stamped with the current time, not the message's own
            // timestamp; non-user messages are sent with the role "assistant".
            recentMessages.map { chatMessage ->
                AiMessage(
                    role = if (chatMessage.isUser) "user" else "assistant",
                    content = chatMessage.content,
                    timestamp = System.currentTimeMillis()
                )
            }
        }

        // 获取自定义系统提示词和时间设置
        val customSystemPrompt by BaseStringKv("qa_custom_system_prompt", "")
        // Both settings are read from storage at send time, so a change saved elsewhere takes
        // effect on the next message without reloading the ViewModel.
        val includeTimeSetting by BaseStringKv("qa_include_time", "true")
        // Same strict parse as loadIncludeTimeSetting: anything other than "true" or "false"
        // counts as true.
        val shouldIncludeTime = includeTimeSetting.toBooleanStrictOrNull() ?: true
        
        // 构建最终的系统提示词
        val finalSystemPrompt = buildString {
            // 基础系统提示词
            append(customSystemPrompt.ifEmpty { getString(R.string.llm_default_system_prompt) })
            
            // 如果需要，添加时间信息
            if (shouldIncludeTime) {
                // java.time is used from API 26 (Build.VERSION_CODES.O) upward; older devices
                // format the same pattern with SimpleDateFormat and the default locale.
                val currentTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss"))
                } else {
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault())
                        .format(Date())
                }
                // The time sentence is appended right after the base prompt, with no separator
                // added in this code.
                append(getString(R.string.llm_current_time_prompt, currentTime))
            }
        }
        
        // 创建请求
        val request = AiRequest(
            message = message,
            model = selectedModel.modelId,
            systemPrompt = finalSystemPrompt,
            history = conversationHistory,
            temperature = 0.7f,
            maxTokens = 10000,
            stream = true,
        )

        // 记录开始请求时已有的上下文数量
        val contextCountFromHistory = conversationHistory.size
        // The logged count is the number of history messages sent, which is at most contextCount.
        info("开始流式请求到 ${selectedModel.displayName}，上下文数量: $contextCountFromHistory", "QaViewModel")

        // 收集流式响应
        var accumulatedContent = ""
        // Stays null until the first content chunk, which tells the collector whether this request
        // has already added its reply to the list.
        var assistantMessage: ChatMessage? = null
        var chunkCount = 0

        // The catch operator handles exceptions thrown while the flow produces chunks and ends the
        // stream; error chunks that arrive inside the stream are handled in collect below.
        llmService.chatStream(request)
            .catch { e ->
                // 错误处理
                ErrorLogger.logError("流式请求失败: ", e.message, "QaViewModel")
                // A null exception message falls back to the localized stream-failed text; the
                // partial reply is kept and only its streaming flag is cleared.
                _error.value = e.message ?: getString(R.string.llm_stream_failed)
                _isLoading.value = false
                finishStreamingMessage()
            }
            .collect { streamResponse ->
                streamResponse.error?.let { errorMessage ->
                    // 处理错误
                    _error.value = errorMessage
                    // An error chunk adds no content; it clears loading and closes any streaming
                    // reply the same way a thrown exception does.
                    _isLoading.value = false
                    finishStreamingMessage()
                }
                    ?: run {
                        // Counts content chunks only, for the log lines below; error chunks are
                        // not counted.
                        chunkCount++

                        // 累积内容
                        accumulatedContent += streamResponse.delta

                        // 显示每个数据块的详细信息
                        info(
                            "🔄 [QaViewModel] 收到流式数据块 $chunkCount: delta='${streamResponse.delta}' (${streamResponse.delta.length} chars)",
                            "QaViewModel"
                        )
                        info(
                            "📝 [QaViewModel] 累积内容长度: ${accumulatedContent.length} chars",
                            "QaViewModel"
                        )

                        // 更新消息列表
                        val currentMessages = _messages.value.toMutableList()

                        // The first chunk appends a new streaming message. If that chunk is also
                        // finished, the block below clears the flag right away in the same list.
                        if (assistantMessage == null) {
                            // 创建新的助手消息
                            assistantMessage = ChatMessage(
                                content = accumulatedContent,
                                isUser = false,
                                timestamp = System.currentTimeMillis(),
                                isStreaming = true
                            )
                            currentMessages.add(assistantMessage!!)
                            info(
                                "➕ [QaViewModel] 创建新的助手消息，内容: '$accumulatedContent'",
                                "QaViewModel"
                            )
                        } else {
                            // 更新现有的助手消息
                            val messageIndex = currentMessages.indexOfLast { !it.isUser }
                            // Later chunks find the reply by position, as the newest non-user
                            // message, and the full accumulated text replaces its content on each
                            // update.
                            if (messageIndex >= 0) {
                                currentMessages[messageIndex] = currentMessages[messageIndex].copy(
                                    content = accumulatedContent,
                                    isStreaming = !streamResponse.finished
                                )
                                info(
                                    "🔄 [QaViewModel] 更新助手消息 (索引: $messageIndex)，新内容长度: ${accumulatedContent.length}",
                                    "QaViewModel"
                                )
                            }
                        }

                        // Published after every chunk, so the UI redraws the growing reply on each
                        // delta.
                        _messages.value = currentMessages
                        info(
                            "📱 [QaViewModel] UI状态已更新，消息列表大小: ${currentMessages.size}",
                            "QaViewModel"
                        )

                        // 如果完成，记录响应时间
                        if (streamResponse.finished) {
                            // Measured from the time taken at coroutine start in sendMessage, so
                            // it covers model lookup, prompt building and the whole stream.
                            val responseTime = System.currentTimeMillis() - requestStartTime
                            // 更新最终消息的响应时间和模型信息
                            val finalMessages = currentMessages
                            // Writes the timing, usage and model onto the newest assistant message
                            // in the list built above and sets its streaming flag to false.
                            val lastAssistantIndex = finalMessages.indexOfLast { !it.isUser }
                            if (lastAssistantIndex >= 0) {
                                finalMessages[lastAssistantIndex] =
                                    finalMessages[lastAssistantIndex].copy(
                                        content = accumulatedContent,
                                        responseTime = responseTime,
                                        usage = streamResponse.usage,
                                        model = streamResponse.model,
                                        isStreaming = false
                                    )
                                _messages.value = finalMessages
                            }

                            // Loading ends only on a finished chunk, an error chunk or an
                            // exception, so a stream that completes without a finished chunk
                            // leaves loading set.
                            _isLoading.value = false
                            info(
                                "✅ [QaViewModel] 流式请求完成，总块数: $chunkCount，耗时: ${responseTime}ms，最终内容长度: ${accumulatedContent.length}",
                                "QaViewModel"
                            )
                        }
                    }
            }
    }

    /**
     * 发送消息
     */
    fun sendMessage(message: String) {
        // Blank input is ignored before anything is cancelled, so an in-flight reply keeps
        // streaming.
        if (message.isBlank()) return

        // 取消之前的请求（如果有）
        cancelStreaming()

        // 添加用户消息
        val userMessage = ChatMessage(
            content = message,
            isUser = true,
            timestamp = System.currentTimeMillis()
        )
        // The user message goes in before the coroutine starts; sendStreamMessage relies on this
        // when it drops the last finished message from the history.
        _messages.value = _messages.value + userMessage

        // Clearing any old error here means an error shown afterwards belongs to this send.
        _isLoading.value = true
        _error.value = null

        // 发送流式请求
        sendJob = viewModelScope.launch {
            // requestStartTime is taken inside the coroutine, after the user message has already
            // been appended.
            try {
                // 记录请求开始时间
                val requestStartTime = System.currentTimeMillis()
                sendStreamMessage(message, requestStartTime)
            } catch (e: CancellationException) {
                // CancellationException is an Exception, so it is rethrown first; a cancelled send
                // then shows no error, because cancelStreaming has already marked its reply.
                throw e
            } catch (e: Exception) {
                ErrorLogger.logError("发送消息失败: ", e.message, "QaViewModel")
                // Covers the IllegalStateException thrown when no model or service is available,
                // with its message inserted into the localized text.
                _error.value = getString(R.string.llm_send_failed, e.message ?: "")
                _isLoading.value = false
            }
        }
    }

    /**
     * 取消当前的流式请求
     */
    fun cancelStreaming() {
        // Also called before every send and from onCleared; when no job exists, this still clears
        // loading and logs.
        sendJob?.cancel()
        sendJob = null
        // After loading is cleared, the newest streaming assistant message is closed with a blank
        // line and the localized cancelled notice added to its text.
        _isLoading.value = false

        // 标记正在流式传输的消息为完成
        finishStreamingMessage("\n\n" + getString(R.string.llm_cancelled))

        info(getString(R.string.llm_request_cancelled), "QaViewModel")
    }

    /**
     * 识别插件分类
     */
    private suspend fun identifyPlugins(): String {
        // Uses the same model and service lookup as sendStreamMessage, with the same
        // IllegalStateException when either is missing.
        val selectedModel = LlmProviderManager.getSelectedModel()
            ?: throw IllegalStateException(getString(R.string.llm_no_selected_model))

        val llmService = LlmProviderManager.createService(selectedModel.providerId)
            ?: throw IllegalStateException(getString(R.string.llm_service_not_available))

        val systemPrompt = getString(R.string.llm_plugin_identification_prompt)
        // Sends an empty user message with no history, relying only on the system prompt, at
        // temperature 0.1 instead of the 0.7 used for chat.
        val request = AiRequest(
            message = "", // 无用户消息，只使用系统提示
            model = selectedModel.modelId,
            systemPrompt = systemPrompt,
            history = emptyList(),
            temperature = 0.1f,
            maxTokens = 10000,
            stream = false
        )

        // 收集响应内容，出错时记录日志并重新抛出
        var content = ""
        try {
            // Even with stream set to false, the result is read through chatStream and every delta
            // is joined; an error chunk becomes a thrown Exception, which ends collection.
            llmService.chatStream(request)
                .collect { streamResponse ->
                    streamResponse.error?.let { error ->
                        throw Exception(error)
                    }
                    content += streamResponse.delta
                }
            // Leading and trailing whitespace is removed from the joined text before it is
            // returned.
            return content.trim()
        } catch (e: Exception) {
            ErrorLogger.logError("插件识别失败: ", e.message, "QaViewModel")
            // Errors are logged here and rethrown, so the caller gets them as well.
            throw e
        }
    }

    /**
     * 清理资源
     */
    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared(), so any reply still streaming gets the cancelled notice and
        // the cancellation is logged.
        cancelStreaming()
    }
}
