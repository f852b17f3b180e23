// Stand-in for the LLM providers the eiai library talks to (OpenAI, Anthropic Claude, Google Gemini,
// OpenRouter, DeepSeek, OpenAI-compatible servers), which can't be had here: an HTTP server on
// 127.0.0.1 speaking their wire formats, streamed (SSE) and not: POST .../chat/completions and
// GET .../models (OpenAI style), POST .../messages (Claude), POST .../models/<m>:generateContent,
// :streamGenerateContent?alt=sse and GET .../models?key= (Gemini).
// It can't think. Each answer is computed from the request it gets: it restates the last user
// message (its word count, its words in reverse order, the image that came with it), and the token
// counts are the words of the prompt and of the answer. A request without an API key gets 401.
// install() points every provider's base-URL setting (LlmProviderKv) at it.
package llm

import com.sun.net.httpserver.HttpExchange
import org.json.JSONArray
import org.json.JSONObject
import standin.LoopbackServer
import taldeto.fast.feature.llm.provider.LlmProviderKv

object LlmStandIn : LoopbackServer() {
    /** The models it lists; a chat accepts any model name and answers under it. */
    private val models = listOf("standin-text" to false, "standin-vision" to true)

    /** One message of a request in any of the formats: its role, text and images (MIME type, base64 length). */
    private class Turn(val role: String, val text: String, val images: List<Pair<String, Int>>)

    override fun serve(ex: HttpExchange) {
        runCatching { handle(ex) }.onFailure { reply(ex, 400, error(it.toString())) }
    }

    /** Starts it and makes it every provider's base URL (the setting the provider sheet writes). */
    fun install(): String {
        val url = start()
        listOf("openai", "claude", "openrouter", "deepseek", "openai_compatible").forEach { LlmProviderKv.setBaseUrl(it, "$url/v1") }
        LlmProviderKv.setBaseUrl("gemini", "$url/v1beta")
        return url
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        // This stub accepts any non-blank key on every endpoint, whether it comes from the key
        // query parameter, x-api-key or a Bearer Authorization header; the real providers reject
        // keys they do not know, and each reads its key from its own header or parameter.
        val key = query["key"] ?: ex.requestHeaders.getFirst("x-api-key")
            ?: ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (key.isNullOrBlank()) return reply(ex, 401, error("API key missing"))
        if (ex.requestMethod == "GET" && path.endsWith("/models")) {
            val list = JSONArray()
            models.forEach { (id, vision) ->
                list.put(if ("key" in query) JSONObject().put("name", "models/$id").put("displayName", id).put("inputTokenLimit", 8192)
                else JSONObject().put("id", id).put("object", "model").put("name", id).put("context_length", 8192).put("vision", vision))
            }
            return reply(ex, 200, JSONObject().put(if ("key" in query) "models" else "data", list).toString())
        }
        val body = JSONObject(ex.requestBody.readBytes().decodeToString())
        when {
            path.endsWith("/chat/completions") -> openAi(ex, body)
            path.endsWith("/messages") -> claude(ex, body)
            path.contains(":generateContent") || path.contains(":streamGenerateContent") ->
                gemini(ex, body, path.substringAfterLast("/models/").substringBefore(':'), path.contains(":stream"))
            else -> reply(ex, 404, error("no such endpoint: ${ex.requestMethod} $path"))
        }
    }

    private fun words(text: String) = text.split(Regex("\\s+")).count { it.isNotEmpty() }

    /** The answer to the last user turn, and the prompt's word count. */
    private fun answer(turns: List<Turn>): Pair<String, Int> {
        val last = turns.lastOrNull { it.role == "user" } ?: Turn("user", "", emptyList())
        val reversed = last.text.split(Regex("\\s+")).filter { it.isNotEmpty() }.reversed().joinToString(" ")
        val images = last.images.joinToString("") { (mime, size) -> "\n\nAn image came with it: $mime, ${size * 3 / 4} bytes." }
        return "Your message has ${words(last.text)} words. In reverse order: $reversed$images" to turns.sumOf { words(it.text) }
    }

    /** The answer cut after each blank, as a stream sends it. */
    private fun pieces(text: String) = Regex("\\S*\\s*").findAll(text).map { it.value }.filter { it.isNotEmpty() }.toList()

    private fun openAi(ex: HttpExchange, body: JSONObject) {
        val turns = body.getJSONArray("messages").objects().map { m ->
            val parts = m.optJSONArray("content")?.objects().orEmpty()
            val images = parts.filter { it.optString("type") == "image_url" }.map {
                val url = it.getJSONObject("image_url").getString("url")
                url.substringAfter("data:").substringBefore(';') to url.substringAfter("base64,").length
            }
            Turn(m.getString("role"), if (parts.isEmpty()) m.optString("content") else parts.joinToString(" ") { it.optString("text") }, images)
        }
        val (text, prompt) = answer(turns)
        val model = body.optString("model")
        val usage = JSONObject().put("prompt_tokens", prompt).put("completion_tokens", words(text)).put("total_tokens", prompt + words(text))
        fun chunk(delta: JSONObject, finish: String?) = JSONObject().put("id", "standin").put("object", "chat.completion.chunk")
            .put("model", model).put("choices", JSONArray().put(JSONObject().put("index", 0).put("delta", delta).put("finish_reason", finish ?: JSONObject.NULL)))
        if (!body.optBoolean("stream")) {
            val message = JSONObject().put("role", "assistant").put("content", text)
            return reply(ex, 200, JSONObject().put("id", "standin").put("object", "chat.completion").put("created", System.currentTimeMillis() / 1000)
                .put("model", model).put("choices", JSONArray().put(JSONObject().put("index", 0).put("message", message).put("finish_reason", "stop")))
                .put("usage", usage).toString())
        }
        // No chunk in this stub carries the assistant role or a created time; OpenAI's first
        // streamed chunk has role assistant in its delta, and every chunk has created.
        val events = pieces(text).map { chunk(JSONObject().put("content", it), null).toString() } + chunk(JSONObject(), "stop").toString() +
            (if (body.optJSONObject("stream_options")?.optBoolean("include_usage") == true)
                listOf(JSONObject().put("model", model).put("choices", JSONArray()).put("usage", usage).toString()) else emptyList()) + "[DONE]"
        stream(ex, events.map { null to it })
    }

    /**
     * This stub requires neither max_tokens nor the anthropic-version header, while Anthropic's
     * Messages API rejects a request that lacks either one.
     */
    private fun claude(ex: HttpExchange, body: JSONObject) {
        val turns = listOf(Turn("system", body.optString("system"), emptyList())) + body.getJSONArray("messages").objects().map { m ->
            val parts = m.optJSONArray("content")?.objects().orEmpty()
            val images = parts.filter { it.optString("type") == "image" }.map {
                it.getJSONObject("source").run { optString("media_type") to optString("data").length }
            }
            Turn(m.getString("role"), if (parts.isEmpty()) m.optString("content") else parts.joinToString(" ") { it.optString("text") }, images)
        }
        val (text, prompt) = answer(turns)
        val model = body.optString("model")
        fun usage(output: Int) = JSONObject().put("input_tokens", prompt).put("output_tokens", output)
        if (!body.optBoolean("stream")) {
            return reply(ex, 200, JSONObject().put("id", "standin").put("type", "message").put("role", "assistant").put("model", model)
                .put("content", JSONArray().put(JSONObject().put("type", "text").put("text", text)))
                .put("stop_reason", "end_turn").put("usage", usage(words(text))).toString())
        }
        val message = JSONObject().put("id", "standin").put("type", "message").put("role", "assistant").put("model", model)
            .put("content", JSONArray()).put("usage", usage(0))
        val events = listOf("message_start" to JSONObject().put("message", message),
            "content_block_start" to JSONObject().put("index", 0).put("content_block", JSONObject().put("type", "text").put("text", ""))) +
            pieces(text).map { "content_block_delta" to JSONObject().put("index", 0).put("delta", JSONObject().put("type", "text_delta").put("text", it)) } +
            listOf("content_block_stop" to JSONObject().put("index", 0),
                "message_delta" to JSONObject().put("delta", JSONObject().put("stop_reason", "end_turn")).put("usage", JSONObject().put("output_tokens", words(text))),
                "message_stop" to JSONObject())
        stream(ex, events.map { (type, data) -> type to data.put("type", type).toString() })
    }

    private fun gemini(ex: HttpExchange, body: JSONObject, model: String, streamed: Boolean) {
        fun turn(role: String, content: JSONObject?): Turn {
            val parts = content?.optJSONArray("parts")?.objects().orEmpty()
            val images = parts.mapNotNull { it.optJSONObject("inlineData") }.map { it.optString("mimeType") to it.optString("data").length }
            return Turn(role, parts.filter { it.has("text") }.joinToString(" ") { it.getString("text") }, images)
        }
        val turns = listOf(turn("system", body.optJSONObject("systemInstruction"))) +
            body.getJSONArray("contents").objects().map { turn(it.optString("role", "user"), it) }
        val (text, prompt) = answer(turns)
        fun candidate(part: String, finish: String?) = JSONObject().put("index", 0).put("finishReason", finish ?: JSONObject.NULL)
            .put("content", JSONObject().put("role", "model").put("parts", JSONArray().put(JSONObject().put("text", part))))
        fun usage(output: Int) = JSONObject().put("promptTokenCount", prompt).put("candidatesTokenCount", output).put("totalTokenCount", prompt + output)
        if (!streamed) {
            return reply(ex, 200, JSONObject().put("candidates", JSONArray().put(candidate(text, "STOP")))
                .put("usageMetadata", usage(words(text))).put("modelVersion", model).toString())
        }
        val parts = pieces(text)
        stream(ex, parts.mapIndexed { i, part ->
            val last = i == parts.lastIndex
            null to JSONObject().put("candidates", JSONArray().put(candidate(part, if (last) "STOP" else null)))
                .put("usageMetadata", usage(words(parts.take(i + 1).joinToString("")))).put("modelVersion", model).toString()
        })
    }

    private fun JSONArray.objects() = (0 until length()).mapNotNull { optJSONObject(it) }

    /**
     * This stub gives every provider's failures Anthropic's error shape; OpenAI and Gemini also
     * put the message under error.message, but with their own other fields, such as Gemini's code
     * and status.
     */
    private fun error(message: String) =
        JSONObject().put("type", "error").put("error", JSONObject().put("type", "error").put("message", message)).toString()

    private fun reply(ex: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Server-sent events: an optional event name and the data of each. */
    private fun stream(ex: HttpExchange, events: List<Pair<String?, String>>) {
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.use { out ->
            events.forEach { (name, data) ->
                out.write(((name?.let { "event: $it\n" } ?: "") + "data: $data\n\n").toByteArray())
                out.flush()
            }
        }
    }
}
