/*
 * Adapts the shared provider base to OpenRouter's OpenAI-style chat API. A ChatRequest becomes a
 * JSON body in buildRequestBody, which nests the output of buildMessages, buildMessage and
 * buildContent. Complete replies come back through parseResponse, and streamed replies come back
 * one server-sent event at a time through parseStreamEvent. listModels pages through the models
 * endpoint using the same headers as chat. The base URL, default model and headers all come from
 * the ProviderConfig, and its headers win over the built-in ones.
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

class OpenRouterProvider(config: ProviderConfig) : BaseProvider(config) {

    override val name = "openrouter"
    /**
     * Used whenever a request leaves its model empty.
     */
    override val defaultModel = config.defaultModel ?: "openai/gpt-4o"
    private val baseUrl = (config.baseUrl ?: "https://openrouter.ai/api/v1").trimEnd('/')
    override val chatEndpoint = "$baseUrl/chat/completions"

    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        return fetchModelsFromApi(cursor, limit)
    }

    private fun fetchModelsFromApi(cursor: String?, limit: Int): ModelsPage {
        val url = buildString {
            append("$baseUrl/models")
            append("?limit=$limit")
            // The cursor is left out on the first page, so the query is just "?limit=N".
            cursor?.let { append("&cursor=$it") }
        }

        val response = httpClient.get(url, headers)

        // Any status outside 2xx fails the call, using the body's error message when one parses
        // and "HTTP 503"-style text otherwise.
        if (response.statusCode !in 200..299) {
            val errorMsg = parseErrorMessage(response.body) ?: "HTTP ${response.statusCode}"
            throw AIException(errorMsg, statusCode = response.statusCode)
        }

        val json = JSONObject(response.body)
        val dataArray = json.getJSONArray("data")

        val models = mutableListOf<ModelInfo>()
        for (i in 0 until dataArray.length()) {
            val item = dataArray.getJSONObject(i)
            models.add(
                ModelInfo(
                    modelId = item.getString("id"),
                    displayName = item.optString("name", item.getString("id")),
                    contextLength = item.optInt("context_length", 0)
                )
            )
        }

        // An absent key, a JSON null and an empty cursor all give an empty string, so each ends
        // paging.
        val nextCursor = json.optStringOrEmpty("next_cursor").takeIf { it.isNotEmpty() }

        return ModelsPage(
            models = models,
            nextCursor = nextCursor,
            hasMore = nextCursor != null
        )
    }

    override fun buildRequestBody(request: ChatRequest): JSONObject {
        return JSONObject().apply {
            // An empty model string falls back to defaultModel rather than being sent as "".
            put("model", request.model.ifEmpty { defaultModel })
            put("messages", buildMessages(request))
            put("stream", request.stream)
            // A streamed answer carries its token counts only when asked for
            if (request.stream) put("stream_options", JSONObject().put("include_usage", true))

            request.maxTokens?.let { put("max_tokens", it) }
            request.temperature?.let { put("temperature", it) }
            request.topP?.let { put("top_p", it) }
            request.topK?.let { put("top_k", it) }
            request.stopSequences?.let {
                val stopArr = JSONArray(it)
                put("stop", stopArr)
            }
            request.frequencyPenalty?.let { put("frequency_penalty", it) }
            request.presencePenalty?.let { put("presence_penalty", it) }
            request.seed?.let { put("seed", it) }

            request.tools?.let { tools ->
                put("tools", JSONArray().apply {
                    tools.forEach { put(it.toOpenAIJson()) }
                })
            }

            request.toolChoice?.let {
                put("tool_choice", it.toOpenAIValue())
            }

            // Extra keys are written last, so a key such as "temperature" in extra replaces the
            // value set above.
            request.extra?.let { extra ->
                for (key in extra.keys()) {
                    put(key, extra.get(key))
                }
            }
        }
    }

    private fun buildMessages(request: ChatRequest): JSONArray {
        val array = JSONArray()

        // The system prompt, when present, always goes first, ahead of every conversation message.
        request.systemPrompt?.let { prompt ->
            array.put(JSONObject().apply {
                put("role", "system")
                put("content", prompt)
            })
        }

        request.messages.forEach { msg ->
            array.put(buildMessage(msg))
        }

        return array
    }

    private fun buildMessage(msg: Message): JSONObject {
        return JSONObject().apply {
            put("role", msg.role.toOpenAIRole())

            // A message made of exactly one text part is sent as a plain string. Any other mix,
            // including an empty list, becomes an array of typed parts.
            if (msg.contents.size == 1 && msg.contents[0] is Content.Text) {
                put("content", (msg.contents[0] as Content.Text).text)
            } else {
                put("content", JSONArray().apply {
                    msg.contents.forEach { content ->
                        put(buildContent(content))
                    }
                })
            }

            msg.name?.let { put("name", it) }
            msg.toolCallId?.let { put("tool_call_id", it) }
        }
    }

    private fun buildContent(content: Content): JSONObject {
        val obj = JSONObject()
        when (content) {
            is Content.Text -> {
                obj.put("type", "text")
                obj.put("text", content.text)
            }
            is Content.ImageUrl -> {
                obj.put("type", "image_url")
                obj.put("image_url", JSONObject().apply {
                    put("url", content.url)
                    // The detail enum name is lowercased, so a constant named HIGH is sent as
                    // "high".
                    put("detail", content.detail.name.lowercase())
                })
            }
            is Content.ImageBase64 -> {
                obj.put("type", "image_url")
                obj.put("image_url", JSONObject().apply {
                    // Inline images are sent as data URLs, for example
                    // "data:image/png;base64,<payload>".
                    put("url", "data:${content.mimeType};base64,${content.base64}")
                    put("detail", content.detail.name.lowercase())
                })
            }
            is Content.AudioUrl -> {
                obj.put("type", "input_audio")
                obj.put("input_audio", JSONObject().apply {
                    put("url", content.url)
                })
            }
            is Content.AudioBase64 -> {
                obj.put("type", "input_audio")
                obj.put("input_audio", JSONObject().apply {
                    put("data", content.base64)
                    // The format is the part after the slash: "audio/wav" gives "wav", and a value
                    // with no slash is used whole.
                    put("format", content.mimeType.substringAfter("/", content.mimeType))
                })
            }
        }
        return obj
    }

    override fun parseResponse(json: JSONObject): ChatResponse {
        val choicesArr = json.getJSONArray("choices")
        val choices = (0 until choicesArr.length()).map { index ->
            val choiceObj = choicesArr.getJSONObject(index)
            val messageObj = choiceObj.getJSONObject("message")

            // A message with no "tool_calls" key gets null rather than an empty list.
            val toolCalls = if (messageObj.has("tool_calls")) {
                val tcArr = messageObj.getJSONArray("tool_calls")
                (0 until tcArr.length()).map { i ->
                    val tcObj = tcArr.getJSONObject(i)
                    val func = tcObj.getJSONObject("function")
                    ToolCall(
                        id = tcObj.getString("id"),
                        name = func.getString("name"),
                        arguments = func.getString("arguments")
                    )
                }
            } else null

            ChatResponse.Choice(
                index = choiceObj.optInt("index", index),
                message = Message.assistant(messageObj.optStringOrEmpty("content")),
                finishReason = FinishReason.fromOpenAI(choiceObj.optString("finish_reason")),
                toolCalls = toolCalls
            )
        }

        val usage = if (json.has("usage")) {
            val usageObj = json.getJSONObject("usage")
            Usage(
                promptTokens = usageObj.optInt("prompt_tokens"),
                completionTokens = usageObj.optInt("completion_tokens"),
                totalTokens = usageObj.optInt("total_tokens")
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

    override fun parseStreamEvent(event: SSEEvent): StreamEvent? {
        val data = event.data

        // "[DONE]" is the stream's closing sentinel and is checked before JSON parsing, since it
        // is not JSON.
        if (data == "[DONE]") {
            return StreamEvent.End
        }

        val json = JSONObject(data)
        // A chunk without choices, or with an empty array, produces no event.
        val choices = json.optJSONArray("choices") ?: return null
        if (choices.length() == 0) return null

        val delta = choices.getJSONObject(0).optJSONObject("delta") ?: return null

        // An empty content string counts as no text.
        val text = delta.optStringOrEmpty("content").takeIf { it.isNotEmpty() }

        val toolCallDelta = if (delta.has("tool_calls")) {
            val tcArr = delta.getJSONArray("tool_calls")
            if (tcArr.length() > 0) {
                // Only the first tool call in a chunk is read. Its index tells which call the
                // fragment belongs to, defaulting to 0.
                val tcObj = tcArr.getJSONObject(0)
                val func = tcObj.optJSONObject("function")
                StreamEvent.ToolCallDelta(
                    index = tcObj.optInt("index"),
                    id = tcObj.optString("id").takeIf { it.isNotEmpty() },
                    name = func?.optString("name")?.takeIf { it.isNotEmpty() },
                    arguments = func?.optString("arguments")?.takeIf { it.isNotEmpty() }
                )
            } else null
        } else null

        // A delta with neither text nor a tool call, such as one carrying only a role, yields
        // null.
        return if (text != null || toolCallDelta != null) {
            StreamEvent.Delta(text, toolCallDelta)
        } else null
    }

    /**
     * The headers are rebuilt on each read. putAll runs last, so any config header, even
     * Authorization or Content-Type, replaces the default built here.
     */
    override val headers: Map<String, String>
        get() = mutableMapOf(
            "Authorization" to "Bearer ${config.apiKey}",
            "Content-Type" to "application/json",
            "HTTP-Referer" to (config.headers["HTTP-Referer"] ?: "https://github.com"),
            "X-Title" to (config.headers["X-Title"] ?: "EIAI SDK")
        ).apply {
            putAll(config.headers)
        }

    /**
     * Reads the "error.message" field from an error body. A body that is not JSON, or that has no
     * "error" object, gives null, so the caller uses the status text instead.
     */
    private fun parseErrorMessage(body: String): String? {
        return try {
            JSONObject(body).optJSONObject("error")?.optString("message")
        } catch (_: Exception) {
            null
        }
    }
}
