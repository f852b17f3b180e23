/*
 * Adapts the app's AiService interface to an AIClient chosen by providerId, turning AiRequest into
 * the SDK's ChatRequest and mapping its replies, errors and model pages back to app types. Every
 * network call runs on Dispatchers.IO, and the client is built on first use. Non-streaming chat
 * and sendRequest turn failures into an AiResponse with success = false instead of throwing.
 * Streaming bridges the SDK's StreamCallback into a Flow, where an item with finished = true ends
 * each stream. Model listing, paging and search pass SDK exceptions to the caller, while
 * isAvailable turns any failure into false.
 */
package taldeto.fast.ai.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import taldeto.android.eiai.api.AIClient
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.AuthenticationException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.Content
import taldeto.android.eiai.protocol.ContentFilterException
import taldeto.android.eiai.protocol.InvalidRequestException
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.ModelNotFoundException
import taldeto.android.eiai.protocol.RateLimitException
import taldeto.android.eiai.protocol.Role
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.android.eiai.provider.ModelInfo
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.ai.AiService
import taldeto.fast.ai.AiServiceConfig
import taldeto.fast.ai.model.AiModel
import taldeto.fast.ai.model.AiModelsPage
import taldeto.fast.ai.model.AiRequest
import taldeto.fast.ai.model.AiResponse
import taldeto.fast.ai.model.AiStreamResponse
import taldeto.fast.ai.model.AiUsage

/**
 * EIAI SDK 的 AiService 实现
 *
 * 这是 SaieFast 与 EIAI SDK 之间的适配层。
 * 它将项目特定的接口转换为 EIAI SDK 的 API。
 */
class EiaiAiServiceImpl(
    val providerId: String,
    val config: AiServiceConfig
) : AiService {

    // 懒加载 EIAI 客户端
    private val client: AIClient by lazy {
        // The lazy delegate keeps provider setup out of the constructor. If fromPreset throws, the
        // error appears at the first call that touches client, and the next access tries again.
        AIClient.fromPreset(
            config = config,
            presetType = providerId
        )
    }

    /**
     * 发送 AI 请求（非流式）
     */
    override suspend fun chat(request: AiRequest): AiResponse {
        // Two catch branches keep the SDK's typed errors apart from all other failures. Only
        // AIException goes through errorMessage for a localized text.
        return try {
            // buildChatRequest runs inside the try, so a failure while reading client.defaultModel
            // also becomes a failed response rather than an exception.
            withContext(Dispatchers.IO) {
                val chatRequest = buildChatRequest(request)
                val response = client.chat(chatRequest)
                // A null reply content becomes "", and usage is copied only when the SDK returns
                // it.
                AiResponse(
                    content = response.content ?: "",
                    model = response.model,
                    usage = response.usage?.let {
                        AiUsage(
                            promptTokens = it.promptTokens,
                            completionTokens = it.completionTokens,
                            totalTokens = it.totalTokens
                        )
                    },
                    success = true
                )
            }
        } catch (e: AIException) {
            // runCatching guards the fallback model name, so a second failure from client while
            // building the error reply cannot escape the catch. In that case the model is "".
            AiResponse(
                content = "",
                model = request.model ?: runCatching { client.defaultModel }.getOrDefault(""),
                success = false,
                error = errorMessage(e)
            )
        } catch (e: Exception) {
            // Non-SDK failures use the raw exception message, or the localized unknown-error text
            // when there is none.
            AiResponse(
                content = "",
                model = request.model ?: runCatching { client.defaultModel }.getOrDefault(""),
                success = false,
                error = e.message ?: getString(R.string.unknown_error)
            )
        }
    }

    /**
     * Same as [chat]: the non-streaming request under the name the workflow services call.
     */
    override suspend fun sendRequest(request: AiRequest): AiResponse = chat(request)

    /**
     * 发送 AI 请求（流式）
     */
    override fun chatStream(request: AiRequest): Flow<AiStreamResponse> = callbackFlow {
        // copy(stream = true) forces streaming even when request.stream is false.
        val chatRequest = buildChatRequest(request).copy(stream = true)

        // 在 IO 协程中执行流式请求，callback 调用 Channel.trySend 是线程安全的
        val job = launch(Dispatchers.IO) {
            // Failures thrown by chatStream itself are caught here. Failures reported through the
            // callback go to onError.
            try {
                client.chatStream(chatRequest, object : StreamCallback {
                    override fun onDelta(delta: StreamEvent.Delta) {
                        // trySend does not suspend; the flow's unlimited buffer keeps every item
                        // for a slow collector; a null delta becomes an empty string.
                        trySend(
                            AiStreamResponse(
                                delta = delta.content ?: "",
                                model = null,
                                finished = false
                            )
                        )
                    }

                    // usage is mapped the same way as in chat, and stays null when the SDK omits
                    // it.
                    override fun onComplete(response: ChatResponse) {
                        trySend(
                            AiStreamResponse(
                                delta = "",
                                model = response.model,
                                finished = true,
                                usage = response.usage?.let {
                                    AiUsage(
                                        promptTokens = it.promptTokens,
                                        completionTokens = it.completionTokens,
                                        totalTokens = it.totalTokens
                                    )
                                }
                            )
                        )
                        // onComplete emits a final item with finished = true and usage, then closes
                        // normally; collectors should treat finished as the end-of-stream marker.
                        close(null)
                    }

                    // Errors reported through the callback become one finished item that carries
                    // the message, followed by a normal close. Collectors therefore see no
                    // exception.
                    override fun onError(error: AIException) {
                        trySend(
                            AiStreamResponse(
                                delta = "",
                                finished = true,
                                error = errorMessage(error)
                            )
                        )
                        close(null)
                    }
                })
            } catch (e: AIException) {
                // A typed SDK failure thrown synchronously is handled like onError: one finished
                // error item, then a normal close.
                trySend(
                    AiStreamResponse(
                        delta = "",
                        finished = true,
                        error = errorMessage(e)
                    )
                )
                close(null)
            } catch (e: Exception) {
                trySend(
                    AiStreamResponse(
                        delta = "",
                        finished = true,
                        error = e.message ?: getString(R.string.unknown_error)
                    )
                )
                // For other failures, the error item is sent first and the channel is then closed
                // with the cause. A collector receives the item and then the exception is rethrown
                // to it.
                close(e)
            }
        }

        // awaitClose keeps the producer alive until one of the paths above closes the channel, or
        // until the collector stops. The launched job is then cancelled.
        awaitClose { job.cancel() }
    }.buffer(Channel.UNLIMITED)

    /**
     * 获取支持的模型列表
     * 按游标自动遍历所有页获取完整列表（最多约 1000 个）
     */
    override suspend fun getSupportedModels(): List<AiModel> {
        // Exceptions from listModels are not caught here, so a failed page discards the pages
        // already collected.
        return withContext(Dispatchers.IO) {
            val allModels = mutableListOf<AiModel>()
            var cursor: String? = null
            // Pages of 100 are requested until nextCursor is null or at least 1000 models are
            // held. With full pages this stops after the tenth page (size 1000) even when more
            // remain. Shorter pages can push the total past 1000 by up to one page.
            do {
                val page = client.listModels(cursor, 100)
                allModels.addAll(page.models.map { modelInfo -> toAiModel(modelInfo) })
                cursor = page.nextCursor
            } while (cursor != null && allModels.size < 1000)
            allModels
        }
    }

    /**
     * 检查服务是否可用
     */
    override suspend fun isAvailable(): Boolean {
        // Any exception, including a failure to build the client, makes the check return false.
        return try {
            withContext(Dispatchers.IO) {
                // Only the first page is read. A provider that answers with an empty list counts
                // as unavailable.
                val page = client.listModels()
                page.models.isNotEmpty()
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取模型列表（支持分页）
     * 在IO线程执行网络请求
     */
    override suspend fun getModels(cursor: String?, limit: Int): AiModelsPage {
        // cursor and limit go to the SDK unchanged. hasMore comes from the page, not from whether
        // nextCursor is null.
        return withContext(Dispatchers.IO) {
            val page = client.listModels(cursor, limit)
            AiModelsPage(
                models = page.models.map { modelInfo -> toAiModel(modelInfo) },
                nextCursor = page.nextCursor,
                hasMore = page.hasMore
            )
        }
    }

    /**
     * 搜索模型
     * 在IO线程执行网络请求
     */
    override suspend fun searchModels(query: String, limit: Int): List<AiModel> {
        // query and limit are passed through without checks, and only the mapping to AiModel
        // happens here.
        return withContext(Dispatchers.IO) {
            client.searchModels(query, limit).map { modelInfo -> toAiModel(modelInfo) }
        }
    }

    /**
     * ModelInfo → AiModel
     */
    private fun toAiModel(modelInfo: ModelInfo): AiModel {
        // modelId, displayName, contextLength and supportsVision come from the info. The third and
        // fifth arguments are always null and true.
        return AiModel(
            modelInfo.modelId,
            modelInfo.displayName,
            null,
            modelInfo.contextLength,
            true,
            modelInfo.supportsVision
        )
    }

    /**
     * AiRequest → ChatRequest
     */
    private fun buildChatRequest(request: AiRequest): ChatRequest {
        // When the request names no model, client.defaultModel is used. Reading it can trigger the
        // lazy client construction.
        val builder = ChatRequest.builder()
            .model(request.model ?: client.defaultModel)
            .systemPrompt(request.systemPrompt)
            .temperature(request.temperature)
            .maxTokens(request.maxTokens)
            .stream(request.stream)

        // 添加历史消息
        request.history.forEach { msg ->
            builder.addMessage(
                Message(
                    role = when (msg.role) {
                        "system" -> Role.SYSTEM
                        "user" -> Role.USER
                        "assistant" -> Role.ASSISTANT
                        else -> Role.USER
                    },
                    text = msg.content
                )
            )
        }

        // 添加当前消息
        if (request.imageData != null && request.imageMimeType != null) {
            // 多模态消息（文本 + 图片）
            builder.addMessage(
                Message.user(
                    Content.Text(request.message),
                    Content.ImageBase64(
                        base64 = request.imageData,
                        mimeType = request.imageMimeType
                    )
                )
            )
        } else {
            // 纯文本消息
            builder.addMessage(Message.user(request.message))
        }

        // History messages come first, in their given order, followed by the current message. Any
        // history role other than system, user or assistant (for example "tool") is sent as USER.
        // An image is attached only when both imageData and imageMimeType are non-null. If just
        // one of them is set, only the text is sent.
        return builder.build()
    }

    /**
     * 将 AIException 转为用户可读的错误信息
     */
    private fun errorMessage(e: AIException): String {
        // Rate-limit, authentication and content-filter errors give fixed texts. Invalid-request
        // and model-not-found errors embed the exception message, or "" when it is null. Any other
        // AIException falls back to its message or the unknown-error text.
        return when (e) {
            is RateLimitException -> getString(R.string.ai_error_rate_limit)
            is AuthenticationException -> getString(R.string.ai_error_authentication)
            is InvalidRequestException -> getString(R.string.ai_error_invalid_request, e.message ?: "")
            is ModelNotFoundException -> getString(R.string.ai_error_model_not_found, e.message ?: "")
            is ContentFilterException -> getString(R.string.ai_error_content_filter)
            else -> e.message ?: getString(R.string.unknown_error)
        }
    }
}
