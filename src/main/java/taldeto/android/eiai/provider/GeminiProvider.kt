/*
 * Adapts the base chat provider to the Gemini REST API. It turns a ChatRequest into Gemini's JSON
 * shape (contents, systemInstruction, generationConfig, tools), maps replies and SSE chunks back
 * to ChatResponse and StreamEvent, and pages through the model catalog. Both chat and chatStream
 * first store the requested model in currentModel, which the endpoint getters and the parsers read
 * afterwards, so that field has to be set before any request goes out. Streaming skips the base
 * flow: chatStream posts to the streaming URL and feeds each line through sseParser. It gathers
 * text deltas, usage and finish reason, then emits one final response when the stream completes.
 */
package taldeto.android.eiai.provider

import org.json.JSONArray
import org.json.JSONObject
import taldeto.android.eiai.network.HttpException
import taldeto.android.eiai.network.SSEEvent
import taldeto.android.eiai.network.StreamLineCallback
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.Content
import taldeto.android.eiai.protocol.FinishReason
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.Role
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.android.eiai.protocol.ToolCall
import taldeto.android.eiai.protocol.Usage

class GeminiProvider(config: ProviderConfig) : BaseProvider(config) {

    override val name = "gemini"
    override val defaultModel = config.defaultModel ?: "gemini-2.0-flash"

    /**
     * Trailing slashes are dropped so path joins stay single, e.g. ".../v1beta/" becomes
     * ".../v1beta" before "/models" is appended.
     */
    private val baseUrl = (config.baseUrl ?: "https://generativelanguage.googleapis.com/v1beta")
        .trimEnd('/')

    /**
     * Mutable and shared by chat, chatStream, both endpoint getters and the parsers, which report
     * it as the response model.
     */
    private var currentModel = defaultModel

    override fun listModels(cursor: String?, limit: Int): ModelsPage {
        return fetchModelsFromApi(cursor, limit)
    }

    private fun fetchModelsFromApi(pageToken: String?, pageSize: Int): ModelsPage {
        // The API key travels in the query string rather than a header, and the caller's limit
        // becomes pageSize.
        val urlBuilder = StringBuilder("${baseUrl.trimEnd('/')}/models?key=${config.apiKey}&pageSize=$pageSize")
        if (pageToken != null) {
            // pageToken is the nextCursor value returned by the previous page.
            urlBuilder.append("&pageToken=$pageToken")
        }

        val response = httpClient.get(urlBuilder.toString(), headers)

        // Any non-2xx status throws, using the API's error message when one can be read, otherwise
        // text such as "HTTP 403".
        if (response.statusCode !in 200..299) {
            val apiMsg = parseErrorMessage(response.body)
            throw AIException(
                message = apiMsg ?: "HTTP ${response.statusCode}",
                statusCode = response.statusCode
            )
        }

        val json = JSONObject(response.body)
        // getJSONArray throws JSONException if the body has no "models" array, so an empty or odd
        // body fails here instead of giving an empty page.
        val modelsArray = json.getJSONArray("models")
        val modelsList = mutableListOf<ModelInfo>()
        for (i in 0 until modelsArray.length()) {
            val obj = modelsArray.getJSONObject(i)
            val name = obj.getString("name")
            // Gemini models use "models/xxx" format, extract the id
            val modelId = name.removePrefix("models/")
            val displayName = obj.optString("displayName", modelId)
            // A missing limit gives 0, not null, even though contextLength is nullable.
            val contextLength = obj.optInt("inputTokenLimit", 0)
            modelsList.add(ModelInfo(
                modelId = modelId,
                displayName = displayName,
                contextLength = contextLength
            ))
        }
        // optString returns an empty string when the token is absent, and takeIf turns that into
        // null, so hasMore is true only when the API sent a non-empty token.
        val nextCursor = json.optString("nextPageToken").takeIf { it.isNotEmpty() }
        return ModelsPage(models = modelsList, nextCursor = nextCursor, hasMore = nextCursor != null)
    }

    /**
     * Built again on every read, so it always reflects the model most recently stored by chat.
     */
    override val chatEndpoint: String
        get() = "$baseUrl/models/$currentModel:generateContent?key=${config.apiKey}"

    /**
     * alt=sse asks for server-sent-event framing, which is what sseParser reads line by line in
     * chatStream.
     */
    private val streamEndpoint: String
        get() = "$baseUrl/models/$currentModel:streamGenerateContent?key=${config.apiKey}&alt=sse"

    /**
     * config.headers is added last, so an entry with the same key replaces the default
     * Content-Type.
     */
    override val headers: Map<String, String>
        get() = mapOf("Content-Type" to "application/json") + config.headers

    /**
     * Reads a body shaped like {"error":{"message":...}}; returns null when the body is not JSON
     * or has no "error" object.
     */
    private fun parseErrorMessage(body: String): String? {
        return try {
            JSONObject(body).optJSONObject("error")?.optString("message")
        } catch (_: Exception) { null }
    }

    override fun buildRequestBody(request: ChatRequest): JSONObject {
        val body = JSONObject()

        // SYSTEM messages are left out of contents; only request.systemPrompt reaches the model as
        // an instruction.
        body.put("contents", buildContents(request))

        // Gemini uses systemInstruction as a top-level field
        request.systemPrompt?.let {
            // Produces {"parts":[{"text":prompt}]} and is added only when systemPrompt is
            // non-null.
            val systemInstruction = JSONObject()
            val parts = JSONArray()
            parts.put(JSONObject().put("text", it))
            systemInstruction.put("parts", parts)
            body.put("systemInstruction", systemInstruction)
        }

        // Generation config
        val generationConfig = JSONObject()
        // Each setting is written only when the request sets it, but generationConfig is always
        // sent, as {} if nothing is set.
        request.maxTokens?.let { generationConfig.put("maxOutputTokens", it) }
        request.temperature?.let { generationConfig.put("temperature", it) }
        request.topP?.let { generationConfig.put("topP", it) }
        request.topK?.let { generationConfig.put("topK", it) }
        request.stopSequences?.let { generationConfig.put("stopSequences", JSONArray(it)) }
        body.put("generationConfig", generationConfig)

        // Tools
        request.tools?.let { tools ->
            val toolDeclarations = JSONArray()
            // All tools go into one entry, giving [{"functionDeclarations":[...]}]; a non-null
            // empty list still sends one entry with an empty array.
            val functionDeclarations = JSONObject()
            val funcArray = JSONArray()
            tools.forEach { funcArray.put(it.toGeminiJson()) }
            functionDeclarations.put("functionDeclarations", funcArray)
            toolDeclarations.put(functionDeclarations)
            body.put("tools", toolDeclarations)
        }

        return body
    }

    private fun buildContents(request: ChatRequest): JSONArray {
        val contents = JSONArray()
        for (message in request.messages) {
            // A SYSTEM message in the list is dropped here rather than merged into
            // systemInstruction.
            if (message.role == Role.SYSTEM) continue
            contents.put(buildContent(message))
        }
        return contents
    }

    private fun buildContent(message: Message): JSONObject {
        val content = JSONObject()
        content.put("role", message.role.toGeminiRole())

        val parts = JSONArray()
        for (part in message.contents) {
            parts.put(buildPart(part))
        }
        content.put("parts", parts)

        return content
    }

    private fun buildPart(content: Content): JSONObject {
        // URL content is sent as fileData pointing at the URI, and base64 content as inlineData
        // carrying the bytes.
        return when (content) {
            is Content.Text -> JSONObject().put("text", content.text)
            is Content.ImageUrl -> JSONObject().apply {
                val fileData = JSONObject()
                fileData.put("fileUri", content.url)
                // Image URLs are always declared as image/jpeg, while audio URLs use the message's
                // own MIME type.
                fileData.put("mimeType", "image/jpeg")
                put("fileData", fileData)
            }
            is Content.ImageBase64 -> JSONObject().apply {
                val inlineData = JSONObject()
                inlineData.put("mimeType", content.mimeType)
                inlineData.put("data", content.base64)
                put("inlineData", inlineData)
            }
            is Content.AudioUrl -> JSONObject().apply {
                val fileData = JSONObject()
                fileData.put("fileUri", content.url)
                fileData.put("mimeType", content.mimeType)
                put("fileData", fileData)
            }
            is Content.AudioBase64 -> JSONObject().apply {
                val inlineData = JSONObject()
                inlineData.put("mimeType", content.mimeType)
                inlineData.put("data", content.base64)
                put("inlineData", inlineData)
            }
        }
    }

    /**
     * Each candidate becomes one Choice at the same index; a missing or empty candidates array
     * gives an empty choices list.
     */
    override fun parseResponse(json: JSONObject): ChatResponse {
        val candidates = json.optJSONArray("candidates")
        val choices = mutableListOf<ChatResponse.Choice>()

        if (candidates != null && candidates.length() > 0) {
            for (i in 0 until candidates.length()) {
                val candidate = candidates.getJSONObject(i)
                val content = candidate.optJSONObject("content")

                val parts = content?.optJSONArray("parts")
                val textParts = mutableListOf<String>()
                val toolCalls = mutableListOf<ToolCall>()

                if (parts != null) {
                    for (j in 0 until parts.length()) {
                        val part = parts.getJSONObject(j)
                        // One part may carry both text and a functionCall; all text parts are
                        // joined with no separator.
                        if (part.has("text")) {
                            textParts.add(part.getString("text"))
                        }
                        if (part.has("functionCall")) {
                            val fc = part.getJSONObject("functionCall")
                            // Gemini sends no call id here, so one is made from the clock and the
                            // part index, e.g. "call_<millis>_2" for the third part; missing args
                            // become "{}".
                            toolCalls.add(
                                ToolCall(
                                    id = "call_${System.currentTimeMillis()}_$j",
                                    name = fc.getString("name"),
                                    arguments = fc.optJSONObject("args")?.toString() ?: "{}"
                                )
                            )
                        }
                    }
                }

                // Tool calls are kept on the Choice, not the Message, and an empty list is stored
                // as null.
                val message = Message.assistant(textParts.joinToString(""))
                // A missing finishReason gives an empty string to fromGemini.
                val finishReason = FinishReason.fromGemini(candidate.optString("finishReason"))
                choices.add(
                    ChatResponse.Choice(
                        index = i,
                        message = message,
                        finishReason = finishReason,
                        toolCalls = toolCalls.ifEmpty { null }
                    )
                )
            }
        }

        // Missing counts read as 0 through optInt; without usageMetadata, usage is null.
        val usage = json.optJSONObject("usageMetadata")?.let {
            Usage(
                promptTokens = it.optInt("promptTokenCount"),
                completionTokens = it.optInt("candidatesTokenCount"),
                totalTokens = it.optInt("totalTokenCount")
            )
        }

        // The id is made locally from the clock, and the model is the one requested, not one
        // echoed by the API.
        return ChatResponse(
            id = "gemini-${System.currentTimeMillis()}",
            model = currentModel,
            choices = choices,
            usage = usage
        )
    }

    /**
     * Reads only the first part of the first candidate and only its text, so function calls and
     * later parts in a chunk are dropped; non-JSON data throws, which chatStream catches.
     */
    override fun parseStreamEvent(event: SSEEvent): StreamEvent? {
        val json = JSONObject(event.data)
        val candidates = json.optJSONArray("candidates")
        if (candidates == null || candidates.length() == 0) return null

        val candidate = candidates.getJSONObject(0)
        val content = candidate.optJSONObject("content")
        val parts = content?.optJSONArray("parts")

        return if (parts != null && parts.length() > 0) {
            val text = parts.getJSONObject(0).optString("text")
            // Empty text yields null so the caller sends no empty delta.
            if (text.isNotEmpty()) StreamEvent.Delta(content = text) else null
        } else null
    }

    override fun chat(request: ChatRequest): ChatResponse {
        // An empty model string falls back to defaultModel.
        currentModel = request.model.takeIf { it.isNotEmpty() } ?: defaultModel
        return super.chat(request)
    }

    override fun chatStream(request: ChatRequest, callback: StreamCallback) {
        currentModel = request.model.takeIf { it.isNotEmpty() } ?: defaultModel
        // Streaming is chosen by the endpoint URL; the copy only marks the request body as a
        // stream.
        val body = buildRequestBody(request.copy(stream = true))
        // Use streaming endpoint
        callback.onStart()
        // Clears any partial state the shared parser kept from an earlier stream.
        sseParser.reset()

        val fullContent = StringBuilder()
        var usage: Usage? = null
        var finishReason: FinishReason? = null

        httpClient.stream(
            url = streamEndpoint,
            headers = headers,
            body = body.toString(),
            callback = object : StreamLineCallback {
                override fun onLine(line: String) {
                    val event = sseParser.parseLine(line) ?: return
                    // Usage and finish reason are read from every event before delta parsing, so
                    // chunks without text still count; a chunk with no finish reason keeps the
                    // previous value.
                    usage = streamUsage(event.data, usage)
                    finishReason = streamFinishReason(event.data) ?: finishReason
                    // A chunk that fails to parse is skipped so one bad line does not end the
                    // stream.
                    try {
                        val streamEvent = parseStreamEvent(event)
                        when (streamEvent) {
                            is StreamEvent.Delta -> {
                                // The same text is collected for the final message and forwarded
                                // as a live delta.
                                streamEvent.content?.let { fullContent.append(it) }
                                callback.onDelta(streamEvent)
                            }
                            else -> {}
                        }
                    } catch (_: Exception) {}
                }
                override fun onComplete() {
                    // The final response is built from accumulated deltas and the last chunk's
                    // usageMetadata and finishReason (STOP if none came), with no tool calls.
                    val response = ChatResponse(
                        id = "gemini-${System.currentTimeMillis()}",
                        model = currentModel,
                        choices = listOf(
                            ChatResponse.Choice(
                                index = 0,
                                message = Message.assistant(fullContent.toString()),
                                finishReason = finishReason ?: FinishReason.STOP,
                                toolCalls = null
                            )
                        ),
                        usage = usage
                    )
                    // Runs once after the last line, so the listener gets all deltas first and
                    // then the complete response.
                    callback.onComplete(response)
                }
                // Transport failures without a message become "Unknown error", and the original
                // exception is kept as the cause.
                override fun onError(e: Exception) {
                    // HTTP failures map through parseError, as in BaseProvider.chatStream.
                    callback.onError(
                        if (e is HttpException) parseError(e.statusCode, e.body)
                        else AIException(message = e.message ?: "Unknown error", cause = e)
                    )
                }
            }
        )
    }

    /**
     * Matches buildPart, which sends audio content both as URLs and as base64.
     */
    override fun supportsAudio(): Boolean = true
}
