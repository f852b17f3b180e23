/*
 * Runs the request flow that chat providers share, while subclasses supply the endpoint, headers,
 * request body and the parsing of responses and stream events. Blocking chat posts once and turns
 * any non-2xx status into a typed exception. Streaming passes each line through the SSE parser,
 * reads usage and finish reason from the raw chunk JSON apart from the subclass's event parsing,
 * and forwards and accumulates deltas. On completion it assembles one ChatResponse from what was
 * accumulated. The SSE parser is one per instance and is reset when each stream starts, and the
 * model list is cached for five minutes.
 */
package taldeto.android.eiai.provider

import org.json.JSONException
import org.json.JSONObject
import taldeto.android.eiai.network.DefaultHttpClient
import taldeto.android.eiai.network.HttpClient
import taldeto.android.eiai.network.HttpException
import taldeto.android.eiai.network.RetryConfig
import taldeto.android.eiai.network.SSEEvent
import taldeto.android.eiai.network.SSEParser
import taldeto.android.eiai.network.StreamLineCallback
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.AuthenticationException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.FinishReason
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.ModelNotFoundException
import taldeto.android.eiai.protocol.RateLimitException
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.android.eiai.protocol.ToolCall
import taldeto.android.eiai.protocol.Usage
import taldeto.android.eiai.util.EiaiLogger

/**
 * 基础 Provider 抽象类 - 所有 provider 的基类。
 */
abstract class BaseProvider(
    val config: ProviderConfig
) : AIProvider {

    /**
     * Both chat and chatStream send to this target; only the stream flag in the body differs
     * between them.
     */
    abstract val chatEndpoint: String

    /**
     * Connect and read timeouts both take config.timeout, and the retry count comes from
     * config.maxRetries.
     */
    val httpClient: HttpClient = DefaultHttpClient(
        connectTimeoutMs = config.timeout,
        readTimeoutMs = config.timeout,
        retryConfig = RetryConfig(
            config.maxRetries,
            1000L,
            30000L,
            2.0,
            setOf(429, 500, 502, 503, 504)
        )
    )

    /**
     * Shared by every stream on this instance, so chatStream resets it first to drop state
     * buffered by an earlier stream.
     */
    val sseParser = SSEParser()

    /**
     * A getter rather than a stored value, so it reads the subclass's name at each call, e.g.
     * "EIAI-openai".
     */
    val logTag: String get() = "EIAI-$name"

    /**
     * Null means nothing has been fetched yet or the cache was cleared.
     */
    private var modelsCache: List<ModelInfo>? = null
    /**
     * Epoch milliseconds at which the cached list was fetched.
     */
    private var cacheTimestamp: Long = 0
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private val cacheDuration = 5 * 60 * 1000L // 5 minutes

    /**
     * 执行非流式聊天
     */
    override fun chat(request: ChatRequest): ChatResponse {
        EiaiLogger.info("chat model=${request.model}", logTag)
        // Forces stream = false whatever the caller set, so the subclass never builds a streaming
        // body for this call.
        val body = buildRequestBody(request.copy(stream = false))
        EiaiLogger.debug("body: ${body.toString().take(500)}", logTag)
        val response = httpClient.post(chatEndpoint, headers, body.toString())
        // An error body is never handed to parseResponse; parseError maps it to a typed exception
        // instead.
        if (response.statusCode !in 200..299) {
            EiaiLogger.error("chat err ${response.statusCode}", logTag)
            throw parseError(response.statusCode, response.body)
        }
        // A body that is not a JSON object makes JSONObject throw JSONException, which reaches the
        // caller.
        val result = parseResponse(JSONObject(response.body))
        EiaiLogger.info("chat ok tokens=${result.usage?.totalTokens ?: 0}", logTag)
        return result
    }

    /**
     * 执行流式聊天
     */
    override fun chatStream(request: ChatRequest, callback: StreamCallback) {
        EiaiLogger.info("stream model=${request.model}", logTag)
        // Forces stream = true so the subclass builds a streaming body.
        val body = buildRequestBody(request.copy(stream = true))
        // Called before any network work, so a stream that fails to connect still gets onStart
        // followed by onError.
        callback.onStart()

        // Reset parser
        sseParser.reset()

        val contentBuilder = StringBuilder()
        // Keyed by the tool call index; a null index is a valid key, so fragments without an index
        // all merge into one builder.
        val toolCallBuilders = mutableMapOf<Int?, ToolCallBuilder>()
        var chunkCount = 0
        var usage: Usage? = null
        var finishReason: FinishReason? = null

        httpClient.stream(chatEndpoint, headers, body.toString(), object : StreamLineCallback {
            override fun onLine(line: String) {
                // 使用 SSEParser 解析
                val sseEvent = sseParser.parseLine(line) ?: return

                // The end sentinel is dropped before any JSON parsing.
                if (sseEvent.data == "[DONE]") return
                // Read from the raw data rather than from parseStreamEvent, so these values are
                // still collected when the subclass returns null or throws; data that is not JSON
                // leaves them unchanged.
                usage = streamUsage(sseEvent.data, usage)
                // Keeps the last non-null reason: a chunk with "stop" followed by a usage-only
                // chunk still ends as STOP.
                finishReason = streamFinishReason(sseEvent.data) ?: finishReason

                // Any exception in this block, including one thrown by callback.onDelta, is logged
                // and the line skipped; the stream goes on.
                try {
                    when (val event = parseStreamEvent(sseEvent)) {
                        is StreamEvent.Delta -> {
                            // Counts only Delta events, not every line received.
                            chunkCount++
                            event.content?.let { contentBuilder.append(it) }
                            event.toolCall?.let { tc ->
                                val builder = toolCallBuilders.getOrPut(tc.index) { ToolCallBuilder() }
                                tc.id?.let { builder.id = it }
                                tc.name?.let { builder.name = it }
                                tc.arguments?.let { builder.arguments.append(it) }
                            }
                            callback.onDelta(event)
                        }
                        is StreamEvent.Error -> {
                            EiaiLogger.error("stream err: ${event.error.message}", logTag)
                            // Error events reach the callback, but later lines are still
                            // processed.
                            callback.onError(event.error)
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    EiaiLogger.warn("bad SSE: ${e.message}", logTag)
                }
            }

            override fun onError(e: Exception) {
                EiaiLogger.warn("stream fail: ${e.message}", logTag)
                // HTTP failures go through parseError, so streams get the same typed exceptions as
                // chat; other failures are wrapped with the original as cause.
                val error = when (e) {
                    is HttpException -> parseError(e.statusCode, e.body)
                    else -> AIException(e.message ?: "Unknown error", cause = e)
                }
                callback.onError(error)
            }

            override fun onComplete() {
                EiaiLogger.info("stream done chunks=$chunkCount len=${contentBuilder.length}", logTag)
                // Build final response from accumulated deltas
                val toolCalls = toolCallBuilders.values.mapNotNull { builder ->
                    if (builder.id != null && builder.name != null) {
                        ToolCall(
                            id = builder.id!!,
                            name = builder.name!!,
                            arguments = builder.arguments.toString()
                        )
                    } else null
                }

                // The usage and finish reason are the ones the chunks carried (null usage and STOP
                // if none did); the id comes from the local clock, not from the server.
                val response = ChatResponse(
                    id = "stream-${System.currentTimeMillis()}",
                    model = request.model,
                    choices = listOf(
                        ChatResponse.Choice(
                            index = 0,
                            message = Message.assistant(contentBuilder.toString()),
                            finishReason = if (toolCalls.isNotEmpty()) FinishReason.TOOL_CALLS else finishReason ?: FinishReason.STOP,
                            toolCalls = toolCalls.ifEmpty { null }
                        )
                    ),
                    usage = usage
                )
                callback.onComplete(response)
            }
        })
    }

    override fun searchModels(query: String, limit: Int): List<ModelInfo> {
        // Case-insensitive substring match on id or display name; an empty query matches every
        // model, and limit applies after filtering.
        val q = query.lowercase()
        // May fetch the whole model list when the cache is empty or expired.
        return getAllModelsCached()
            .filter { it.modelId.lowercase().contains(q) || it.displayName.lowercase().contains(q) }
            .take(limit)
    }

    override fun clearModelsCache() {
        modelsCache = null
        // The next getAllModelsCached call fetches again.
        cacheTimestamp = 0
    }

    /**
     * Capability defaults; subclasses override the ones that differ.
     */
    override fun supportsAudio(): Boolean = false

    override fun supportsStreaming(): Boolean = true

    override fun supportsTools(): Boolean = true

    override fun supportsVision(): Boolean = true

    // ======== Abstract methods for subclasses ========

    /** Get request headers */
    abstract val headers: Map<String, String>

    /** Build the request body JSON */
    abstract fun buildRequestBody(request: ChatRequest): JSONObject

    /** Parse response JSON */
    @Throws(JSONException::class)
    abstract fun parseResponse(json: JSONObject): ChatResponse

    /** Parse streaming SSE event */
    @Throws(JSONException::class)
    abstract fun parseStreamEvent(event: SSEEvent): StreamEvent?

    // ======== Helper methods ========

    fun getAllModelsCached(): List<ModelInfo> {
        val now = System.currentTimeMillis()
        val cached = modelsCache
        // A list fetched less than 300000 ms ago is returned without any request.
        if (cached != null && now - cacheTimestamp < cacheDuration) return cached

        val all = mutableListOf<ModelInfo>()
        var cursor: String? = null
        // Pages of up to 100 are requested, starting from a null cursor, until no next cursor is
        // returned or at least 1000 models are collected.
        do {
            val page = listModels(cursor, 100)
            all.addAll(page.models)
            cursor = page.nextCursor
        } while (cursor != null && all.size < 1000)

        // The timestamp is the time taken before fetching; an exception from listModels leaves the
        // old cache untouched.
        modelsCache = all
        cacheTimestamp = now
        return all
    }

    /**
     * The token counts a stream chunk carries: OpenAI-style "usage" (the last chunk, asked for with
     * stream_options), Claude's message_start/message_delta "usage", Gemini's "usageMetadata".
     * Counts a chunk leaves out keep their value from [previous].
     */
    fun streamUsage(data: String, previous: Usage?): Usage? {
        // Data that is not JSON returns previous unchanged.
        val json = try { JSONObject(data) } catch (_: JSONException) { return previous }
        // Looks for the usage object in order: top-level "usage", then "message.usage", then
        // "usageMetadata"; a chunk with none of them returns previous.
        val u = json.optJSONObject("usage") ?: json.optJSONObject("message")?.optJSONObject("usage")
            ?: json.optJSONObject("usageMetadata") ?: return previous
        // Each count tries the three field spellings, then the previous value: previous prompt 10
        // plus {"output_tokens":15} gives prompt 10, completion 15, total 25.
        val prompt = u.optInt("prompt_tokens", u.optInt("input_tokens", u.optInt("promptTokenCount", previous?.promptTokens ?: 0)))
        val completion = u.optInt("completion_tokens", u.optInt("output_tokens", u.optInt("candidatesTokenCount", previous?.completionTokens ?: 0)))
        // The total is never carried over from previous; without an explicit total it is
        // recomputed as prompt + completion.
        return Usage(prompt, completion, u.optInt("total_tokens", u.optInt("totalTokenCount", prompt + completion)))
    }

    /**
     * The finish reason a stream chunk carries, or null: OpenAI-style choices[0].finish_reason,
     * Claude's message_delta stop_reason, Gemini's candidates[0].finishReason.
     */
    fun streamFinishReason(data: String): FinishReason? {
        val json = try { JSONObject(data) } catch (_: JSONException) { return null }
        // Checks the three layouts in order and returns the first non-empty one; a JSON null
        // finish_reason, as mid-stream chunks carry, becomes empty and is skipped.
        json.optJSONArray("choices")?.optJSONObject(0)?.optStringOrEmpty("finish_reason")?.takeIf { it.isNotEmpty() }
            ?.let { return FinishReason.fromOpenAI(it) }
        json.optJSONObject("delta")?.optStringOrEmpty("stop_reason")?.takeIf { it.isNotEmpty() }
            ?.let { return FinishReason.fromClaude(it) }
        return json.optJSONArray("candidates")?.optJSONObject(0)?.optStringOrEmpty("finishReason")
            ?.takeIf { it.isNotEmpty() }?.let { FinishReason.fromGemini(it) }
    }

    /**
     * Open so subclasses can map their own error formats.
     */
    open fun parseError(statusCode: Int, body: String): AIException {
        // Logs only the first 200 characters of the body.
        EiaiLogger.debug("parse err $statusCode: ${body.take(200)}", logTag)
        return when (statusCode) {
            401 -> AuthenticationException("Invalid API key")
            429 -> RateLimitException()
            404 -> ModelNotFoundException("Model not found")
            else -> AIException("API error: $body", statusCode = statusCode)
        }
    }

    /**
     * Mutable accumulator for one streamed tool call; id and name stay null until some fragment
     * supplies them.
     */
    class ToolCallBuilder {
        var id: String? = null
        var name: String? = null
        val arguments = StringBuilder()
    }
}

/** [JSONObject.optString], except that a JSON null gives an empty string too, not the text "null". */
internal fun JSONObject.optStringOrEmpty(name: String): String = if (isNull(name)) "" else optString(name)
