/*
 * Converts between the program's provider-neutral chat types and the OpenAI Chat Completions JSON
 * format, and sends requests to a base URL that can be overridden. buildRequestBody builds the
 * outgoing body by passing each message through buildMessages, buildMessage and buildContent.
 * Replies come back through one of two paths: parseResponse reads a complete reply, and
 * parseStreamEvent turns each SSE event into a StreamEvent or null. listModels uses the inherited
 * httpClient to call /models with the same headers as chat requests. The class is open, so a
 * subclass can reuse this mapping for any compatible endpoint.
 */
package taldeto.android.eiai.provider

import org.json.JSONArray
import org.json.JSONObject

import taldeto.android.eiai.network.SSEEvent
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.Content
import taldeto.android.eiai.protocol.FinishReason
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.android.eiai.protocol.ToolCall
import taldeto.android.eiai.protocol.Usage

/**
 * OpenAI Provider 实现
 * 支持 OpenAI API 及兼容端点
 */
open class OpenAIProvider(config: ProviderConfig) : BaseProvider(config) {

    override val name: String = "openai"
    /**
     * Used wherever a request leaves its model as an empty string (see buildRequestBody).
     */
    override val defaultModel: String = config.defaultModel ?: "gpt-4o"

    private val baseUrl: String = (config.baseUrl ?: "https://api.openai.com/v1").trimEnd('/')

    /** OpenAI Chat Completions 端点 */
    override val chatEndpoint: String get() = "$baseUrl/chat/completions"

    // ═══════════════════════════════════════════════════════════
    // 请求转换：ChatRequest → OpenAI JSON
    // ═══════════════════════════════════════════════════════════

    override fun buildRequestBody(request: ChatRequest): JSONObject {
        // Keys are written in order, and the extra entries are put last. JSONObject.put replaces
        // an existing key, so an entry in request.extra overrides a field set here; an extra
        // "model" would replace the chosen model.
        return JSONObject().apply {
            // Only an empty string triggers the fallback. Any non-empty name is sent unchanged.
            put("model", request.model.ifEmpty { defaultModel })
            put("messages", buildMessages(request))
            put("stream", request.stream)
            // A streamed answer carries its token counts only when asked for
            if (request.stream) put("stream_options", JSONObject().put("include_usage", true))
            // 可选参数
            request.maxTokens?.let { put("max_tokens", it) }
            request.temperature?.let { put("temperature", it) }
            request.topP?.let { put("top_p", it) }
            // Stop sequences are always sent as a JSON array, even when there is only one.
            request.stopSequences?.let { put("stop", JSONArray(it)) }
            request.frequencyPenalty?.let { put("frequency_penalty", it) }
            request.presencePenalty?.let { put("presence_penalty", it) }
            request.seed?.let { put("seed", it) }
            // Function calling
            request.tools?.let { tools ->
                put("tools", JSONArray().apply {
                    tools.forEach { put(it.toOpenAIJson()) }
                })
            }
            request.toolChoice?.let { put("tool_choice", it.toOpenAIValue()) }
            // 额外参数
            request.extra?.let { extra ->
                extra.keys().forEach { key -> put(key, extra.get(key)) }
            }
        }
    }

    /** 构建消息列表 */
    private fun buildMessages(request: ChatRequest): JSONArray {
        // The system prompt, if present, is always the first entry, placed ahead of every
        // conversation message.
        val messages = JSONArray()
        // 系统提示
        request.systemPrompt?.let { sp ->
            messages.put(JSONObject().apply {
                put("role", "system")
                put("content", sp)
            })
        }
        // 用户对话消息
        request.messages.forEach { messages.put(buildMessage(it)) }
        return messages
    }

    /** 构建单条消息 */
    private fun buildMessage(message: Message): JSONObject {
        return JSONObject().apply {
            put("role", message.role.toOpenAIRole())
            // 单文本内容用简化格式，多模态用数组格式
            if (message.contents.size == 1 && message.contents[0] is Content.Text) {
                // Exactly one text block is sent as a plain string: one Text("hi") becomes
                // "content":"hi". Two blocks, one image, or an empty contents list go through the
                // array branch; an empty list produces "content":[].
                put("content", (message.contents[0] as Content.Text).text)
            } else {
                val contentArray = JSONArray()
                message.contents.forEach { contentArray.put(buildContent(it)) }
                put("content", contentArray)
            }
            message.name?.let { put("name", it) }
            // tool_call_id ties a tool-result message to the call it answers.
            message.toolCallId?.let { put("tool_call_id", it) }
        }
    }

    /** 构建内容块 */
    private fun buildContent(content: Content): JSONObject {
        return when (content) {
            is Content.Text -> JSONObject().apply {
                put("type", "text")
                put("text", content.text)
            }
            is Content.ImageUrl -> JSONObject().apply {
                put("type", "image_url")
                put("image_url", JSONObject().apply {
                    put("url", content.url)
                    // The detail enum's constant name is sent in lowercase.
                    put("detail", content.detail.name.lowercase())
                })
            }
            is Content.ImageBase64 -> JSONObject().apply {
                put("type", "image_url")
                put("image_url", JSONObject().apply {
                    // Inline images are sent as a data URL; for example, mimeType "image/png"
                    // gives "data:image/png;base64,<data>".
                    put("url", "data:${content.mimeType};base64,${content.base64}")
                    put("detail", content.detail.name.lowercase())
                })
            }
            is Content.AudioUrl -> JSONObject().apply {
                put("type", "input_audio")
                put("input_audio", JSONObject().apply {
                    put("url", content.url)
                })
            }
            is Content.AudioBase64 -> JSONObject().apply {
                put("type", "input_audio")
                put("input_audio", JSONObject().apply {
                    put("data", content.base64)
                    // The format is the MIME subtype, so "audio/wav" becomes "wav". substringAfter
                    // returns the whole string when there is no "/", so a bare "wav" passes
                    // through unchanged.
                    put("format", content.mimeType.substringAfter("/"))
                })
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // 请求头
    // ═══════════════════════════════════════════════════════════

    override val headers: Map<String, String> get() = mapOf(
        "Authorization" to "Bearer ${config.apiKey}",
        "Content-Type" to "application/json"
    ) + config.headers

    // ═══════════════════════════════════════════════════════════
    // 响应转换：OpenAI JSON → ChatResponse
    // ═══════════════════════════════════════════════════════════

    override fun parseResponse(json: JSONObject): ChatResponse {
        // getJSONArray throws a JSONException when "choices" is missing. Every choice also needs a
        // "message" object.
        val choicesArray = json.getJSONArray("choices")
        val choices = (0 until choicesArray.length()).map { i ->
            val choiceJson = choicesArray.getJSONObject(i)
            val messageJson = choiceJson.getJSONObject("message")

            // 解析 tool_calls
            var toolCalls: List<ToolCall>? = null
            // toolCalls stays null, not empty, when the message has no "tool_calls" key.
            if (messageJson.has("tool_calls")) {
                val toolCallsArray = messageJson.getJSONArray("tool_calls")
                toolCalls = (0 until toolCallsArray.length()).map { j ->
                    val tc = toolCallsArray.getJSONObject(j)
                    val fn = tc.getJSONObject("function")
                    // Arguments are kept as the raw JSON string the API returns and are not parsed
                    // here.
                    ToolCall(
                        id = tc.getString("id"),
                        name = fn.getString("name"),
                        arguments = fn.getString("arguments")
                    )
                }
            }

            // If the choice has no "index", its position in the array is used. Tool calls are
            // attached to the Choice, not to the assistant Message, which carries only the text
            // content.
            ChatResponse.Choice(
                index = choiceJson.optInt("index", i),
                message = Message.assistant(messageJson.optStringOrEmpty("content")),
                finishReason = FinishReason.fromOpenAI(choiceJson.optString("finish_reason")),
                toolCalls = toolCalls
            )
        }

        // usage is null when the key is absent. Any missing individual count becomes 0 through
        // optInt.
        val usage = if (json.has("usage")) {
            val usageJson = json.getJSONObject("usage")
            Usage(
                promptTokens = usageJson.optInt("prompt_tokens"),
                completionTokens = usageJson.optInt("completion_tokens"),
                totalTokens = usageJson.optInt("total_tokens")
            )
        } else null

        return ChatResponse(
            id = json.optString("id", ""),
            model = json.optString("model", ""),
            choices = choices,
            usage = usage,
            created = json.optLong("created") * 1000
        )
    }

    // ═══════════════════════════════════════════════════════════
    // SSE 流式事件解析
    // ═══════════════════════════════════════════════════════════

    override fun parseStreamEvent(event: SSEEvent): StreamEvent? {
        val data = event.data
        // The "[DONE]" sentinel is checked before JSON parsing because it is not JSON. Any other
        // non-JSON data makes the JSONObject constructor throw.
        if (data == "[DONE]") return StreamEvent.End
        val dataJson = JSONObject(data)

        // Chunks with no choices, or an empty choices array, yield null. This covers the
        // usage-only chunk that include_usage adds to a stream, so those token counts produce no
        // event here.
        val choices = dataJson.optJSONArray("choices") ?: return null
        if (choices.length() == 0) return null

        // Only the first choice of each chunk is read.
        val choice = choices.getJSONObject(0)
        val delta = choice.optJSONObject("delta") ?: return null

        // 解析文本增量
        val text = delta.optStringOrEmpty("content").takeIf { it.isNotEmpty() }

        // 解析 tool_call 增量（简化处理，取第一个 tool_call）
        val toolCallDelta = (if (delta.has("tool_calls")) delta.getJSONArray("tool_calls") else null)?.let { tcArray ->
            if (tcArray.length() > 0) {
                // Only the first tool-call fragment in a chunk is turned into an event. Its index
                // tells the caller which call the fragment extends. Empty id, name or arguments
                // strings become null, so a caller can treat null as "not sent in this fragment".
                val tc = tcArray.getJSONObject(0)
                val fn = tc.optJSONObject("function")
                StreamEvent.ToolCallDelta(
                    index = tc.optInt("index"),
                    id = tc.optString("id").takeIf { it.isNotEmpty() },
                    name = fn?.optString("name")?.takeIf { it.isNotEmpty() },
                    arguments = fn?.optString("arguments")?.takeIf { it.isNotEmpty() }
                )
            } else null
        }

        // 事件完全为空时返回 null
        return if (text != null || toolCallDelta != null) {
            // A single Delta can carry text and a tool-call fragment together. A chunk with
            // neither yields null.
            StreamEvent.Delta(content = text, toolCall = toolCallDelta)
        } else null
    }

    // ═══════════════════════════════════════════════════════════
    // 模型列表
    // ═══════════════════════════════════════════════════════════

    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        // 只有首页：cursor 非 null 时直接返回空页
        if (cursor != null) {
            // The API is read as a single page, so any follow-up cursor gets an empty, final page.
            return ModelsPage(models = emptyList(), nextCursor = null, hasMore = false)
        }

        val models = fetchModelsFromApi()
        return ModelsPage(models = models)
    }

    /** 从 /models 拉取可用模型列表 */
    private fun fetchModelsFromApi(): List<ModelInfo> {
        // The same headers as chat requests are sent, including the Bearer API key and any
        // config.headers.
        val (status, body) = httpClient.get("$baseUrl/models", headers)
        // Any non-2xx status throws. The message comes from the body's error.message, or else
        // falls back to text such as "HTTP 401".
        if (status !in 200..299) {
            throw AIException(
                parseErrorMessage(body) ?: "HTTP $status",
                statusCode = status
            )
        }
        val json = JSONObject(body)
        val data = json.getJSONArray("data")
        return (0 until data.length()).map { i ->
            val m = data.getJSONObject(i)
            val id = m.getString("id")
            // The model id fills both of the first two fields. The list is then sorted by modelId.
            ModelInfo(id, id, 0)
        }.sortedBy { it.modelId }
    }

    private fun parseErrorMessage(body: String): String? {
        return try {
            // Returns null when the body is not JSON or has no "error" object. An error object
            // without "message" yields an empty string, which is then used as the message.
            JSONObject(body).optJSONObject("error")?.optString("message")
        } catch (_: Exception) { null }
    }

    /**
     * This matches buildContent, which encodes both audio URLs and base64 audio as input_audio
     * blocks.
     */
    override fun supportsAudio(): Boolean = true
}
