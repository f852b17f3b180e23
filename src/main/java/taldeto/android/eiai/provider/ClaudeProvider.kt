/*
 * Adapts the shared provider flow to the Claude Messages API. buildRequestBody turns a ChatRequest
 * into the JSON posted to chatEndpoint with the headers below, lifting the system prompt to a
 * top-level field and sending the other messages through buildMessage and buildContent. Replies
 * come back in one of two ways. A whole reply goes through parseResponse, which folds content
 * blocks into one assistant Choice with optional tool calls and token usage. A streamed reply
 * arrives as server-sent events, and parseStreamEvent maps each one to a StreamEvent or to null.
 * listModels serves a fixed catalogue on a single page, and audio is reported as unsupported.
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
import taldeto.android.eiai.protocol.Role
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.android.eiai.protocol.ToolCall
import taldeto.android.eiai.protocol.Usage

/**
 * Claude (Anthropic) Provider implementation
 */
open class ClaudeProvider(config: ProviderConfig) : BaseProvider(config) {

    override val name: String = "claude"

    /**
     * Used whenever a request carries an empty model string, as buildRequestBody shows.
     */
    override val defaultModel: String = config.defaultModel ?: "claude-sonnet-4-20250514"

    /**
     * Trailing slashes are trimmed so that appending "/messages" never gives a double slash; a
     * configured base ending in "/v1/" still yields ".../v1/messages".
     */
    private val baseUrl: String = (config.baseUrl ?: "https://api.anthropic.com/v1").trimEnd('/')

    override val chatEndpoint: String = "$baseUrl/messages"

    /**
     * Rebuilt on each read. Map addition lets the right-hand map win, so any key in config.headers
     * replaces the matching default, including the API key header.
     */
    override val headers: Map<String, String>
        get() = mapOf(
            "x-api-key" to config.apiKey,
            "anthropic-version" to "2023-06-01",
            "Content-Type" to "application/json"
        ) + config.headers

    /**
     * Fields are written in a fixed order. The extra entries are put last, so any key they share
     * with an earlier field overwrites it; for example, an extra "max_tokens" replaces the 4096
     * fallback.
     */
    override fun buildRequestBody(request: ChatRequest): JSONObject {
        return JSONObject().apply {
            put("model", request.model.ifEmpty { defaultModel })
            put("messages", buildMessages(request))
            // max_tokens is always sent; a null request value becomes 4096.
            put("max_tokens", request.maxTokens ?: 4096)
            put("stream", request.stream)

            // System prompt (Claude uses top-level system parameter)
            request.systemPrompt?.let { put("system", it) }

            // Optional parameters
            request.temperature?.let { put("temperature", it) }
            // Like temperature, top_p and top_k are left out entirely when null instead of being
            // sent as JSON null.
            request.topP?.let { put("top_p", it) }
            request.topK?.let { put("top_k", it) }

            // Stop sequences
            request.stopSequences?.let { put("stop_sequences", JSONArray(it)) }

            // Tools (Claude tool format)
            request.tools?.let { tools ->
                put("tools", JSONArray().apply {
                    // Each tool is converted by its own toClaudeJson, and the list order is kept.
                    tools.forEach { put(it.toClaudeJson()) }
                })
            }

            request.toolChoice?.let { put("tool_choice", it.toClaudeValue()) }

            // Extra params
            request.extra?.let { extra ->
                extra.keys().forEach { key ->
                    put(key, extra.get(key))
                }
            }
        }
    }

    /**
     * Skips every SYSTEM-role message, because only request.systemPrompt is written to the
     * top-level system field in buildRequestBody.
     */
    private fun buildMessages(request: ChatRequest): JSONArray {
        return JSONArray().apply {
            request.messages.forEach { msg ->
                if (msg.role != Role.SYSTEM) { // System handled separately
                    put(buildMessage(msg))
                }
            }
        }
    }

    private fun buildMessage(message: Message): JSONObject {
        return JSONObject().apply {
            put("role", message.role.toClaudeRole())

            val content = message.contents
            when {
                // A message made of exactly one text part is sent as a plain string; [Text("hi")]
                // gives "hi". Any other shape becomes an array of typed blocks: [Text("a"),
                // Text("b")] gives two text blocks, and an empty list gives an empty array.
                content.size == 1 && content[0] is Content.Text -> {
                    put("content", (content[0] as Content.Text).text)
                }
                else -> {
                    val contentArray = JSONArray()
                    content.forEach { contentArray.put(buildContent(it)) }
                    put("content", contentArray)
                }
            }
        }
    }

    /**
     * This when is used as an expression with no else branch, so it must cover every Content case,
     * and a new Content case will not compile until it gets a branch here.
     */
    private fun buildContent(content: Content): JSONObject {
        return when (content) {
            is Content.Text -> JSONObject().apply {
                put("type", "text")
                put("text", content.text)
            }
            is Content.ImageUrl -> {
                JSONObject().apply {
                    put("type", "image")
                    put("source", JSONObject().apply {
                        put("type", "url")
                        put("url", content.url)
                    })
                }
            }
            is Content.ImageBase64 -> JSONObject().apply {
                put("type", "image")
                put("source", JSONObject().apply {
                    put("type", "base64")
                    put("media_type", content.mimeType)
                    put("data", content.base64)
                })
            }
            is Content.AudioUrl, is Content.AudioBase64 -> {
                // Audio cannot be sent in this format, so each audio part becomes a text block
                // holding a fixed placeholder. This keeps the number and order of blocks in the
                // message unchanged.
                JSONObject().apply {
                    put("type", "text")
                    put("text", "[Audio content - not supported by Claude]")
                }
            }
        }
    }

    override fun parseStreamEvent(event: SSEEvent): StreamEvent? {
        val jsonData = event.data
        val json = JSONObject(jsonData)
        val eventType = json.optString("type")

        // Only message_start, content_block_start, content_block_delta, message_stop and error are
        // mapped. Any other type, or a block or delta type not handled below, returns null.
        return when (eventType) {
            "message_start" -> StreamEvent.Start
            "content_block_start" -> {
                val contentBlock = json.optJSONObject("content_block")
                // Only tool_use block starts produce a delta. It carries the call id and name with
                // null arguments, because the arguments arrive later as input_json_delta
                // fragments. Text block starts return null, since their text comes in
                // content_block_delta events.
                if (contentBlock?.optString("type") == "tool_use") {
                    StreamEvent.Delta(
                        toolCall = StreamEvent.ToolCallDelta(
                            index = json.optInt("index"),
                            id = contentBlock.optString("id"),
                            name = contentBlock.optString("name"),
                            arguments = null
                        )
                    )
                } else null
            }
            "content_block_delta" -> {
                val delta = json.optJSONObject("delta")
                // The index on each input_json_delta matches the index sent at
                // content_block_start, which links the fragment to its tool call. Fragments are
                // partial JSON text, such as "{\"ci" followed by "ty\":1}", and form valid
                // arguments only when joined in order.
                when (delta?.optString("type")) {
                    "text_delta" -> StreamEvent.Delta(
                        delta.optString("text")
                    )
                    "input_json_delta" -> StreamEvent.Delta(
                        toolCall = StreamEvent.ToolCallDelta(
                            index = json.optInt("index"),
                            id = null,
                            name = null,
                            arguments = delta.optString("partial_json")
                        )
                    )
                    else -> null
                }
            }
            "message_stop" -> StreamEvent.End
            "error" -> StreamEvent.Error(
                AIException(
                    message = json.optJSONObject("error")?.optString("message") ?: "Unknown error"
                )
            )
            else -> null
        }
    }

    /**
     * getJSONArray, getString and getJSONObject throw when the content array, a block's type or a
     * required block field is missing. The id, model and usage fields fall back to empty strings
     * or 0. Blocks of any other type are ignored.
     */
    override fun parseResponse(json: JSONObject): ChatResponse {
        val content = json.getJSONArray("content")
        val textParts = mutableListOf<String>()
        val toolCalls = mutableListOf<ToolCall>()

        for (i in 0 until content.length()) {
            val block = content.getJSONObject(i)
            when (block.getString("type")) {
                "text" -> textParts.add(block.getString("text"))
                "tool_use" -> {
                    toolCalls.add(ToolCall(
                        id = block.getString("id"),
                        name = block.getString("name"),
                        arguments = block.getJSONObject("input").toString()
                    ))
                }
            }
        }

        val usage = if (json.has("usage")) {
            val usageObj = json.getJSONObject("usage")
            Usage(
                promptTokens = usageObj.optInt("input_tokens"),
                completionTokens = usageObj.optInt("output_tokens"),
                totalTokens = usageObj.optInt("input_tokens") + usageObj.optInt("output_tokens")
            )
        } else null

        // All text blocks are joined with no separator into one assistant message, so ["Hello", "
        // world"] becomes "Hello world". toolCalls is null rather than an empty list when there
        // are no tool_use blocks.
        return ChatResponse(
            id = json.optString("id", ""),
            model = json.optString("model", ""),
            choices = listOf(
                ChatResponse.Choice(
                    index = 0,
                    message = Message.assistant(textParts.joinToString("")),
                    finishReason = FinishReason.fromClaude(json.optString("stop_reason")),
                    toolCalls = toolCalls.takeIf { it.isNotEmpty() }
                )
            ),
            usage = usage
        )
    }

    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        // All known models fit on the first page
        if (cursor != null) {
            // Any non-null cursor is treated as a request past the single page, so an empty page
            // with hasMore false is returned.
            return ModelsPage(models = emptyList(), nextCursor = null, hasMore = false)
        }
        // Return known models
        return ModelsPage(
            models = listOf(
                ModelInfo(
                    modelId = "claude-sonnet-4-20250514",
                    displayName = "Claude Sonnet 4",
                    contextLength = 200000,
                    supportsTools = true,
                    supportsVision = true
                ),
                ModelInfo(
                    modelId = "claude-3-5-sonnet-20241022",
                    displayName = "Claude 3.5 Sonnet",
                    contextLength = 200000,
                    supportsTools = true,
                    supportsVision = true
                ),
                ModelInfo(
                    modelId = "claude-3-5-haiku-20241022",
                    displayName = "Claude 3.5 Haiku",
                    contextLength = 200000,
                    supportsTools = true,
                    supportsVision = true
                ),
                ModelInfo(
                    modelId = "claude-3-opus-20240229",
                    displayName = "Claude 3 Opus",
                    contextLength = 200000,
                    supportsTools = true,
                    supportsVision = true
                )
            ),
            nextCursor = null,
            hasMore = false
        )
    }

    /**
     * Consistent with buildContent, which replaces audio parts with placeholder text.
     */
    override fun supportsAudio(): Boolean = false
}
