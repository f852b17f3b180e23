/*
 * Runs AIClient presets against an HttpServer on a free local port that each test fills with
 * queued Reply objects. The handler takes one reply per request, in queue order, and records the
 * path, Authorization header and body in seen. Tests can therefore check both the parsed result
 * and the request that was sent, and count requests to see retries. startServer must run before
 * client(), because the base URL reads the bound port.
 */
package taldeto.android.eiai

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import taldeto.android.eiai.api.AIClient
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.AuthenticationException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.FinishReason
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.Tool
import taldeto.android.eiai.protocol.ToolCall
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.protocol.StreamEvent
import taldeto.fast.ai.AiServiceConfig

/** The OpenAI-compatible preset against a local HTTP server on 127.0.0.1. */
class EiaiClientTest {
    /**
     * A canned response; the status, Content-Type and body are sent exactly as given.
     */
    private class Reply(val status: Int, val contentType: String, val body: String)
    private class Seen(val path: String, val auth: String?, val body: String)

    private lateinit var server: HttpServer
    /**
     * The handler runs on the server's threads, so the queue is concurrent; each request takes the
     * head, so a 500 queued before a success is what the first attempt sees.
     */
    private val replies = ConcurrentLinkedQueue<Reply>()
    /**
     * Written on server threads and read on the test thread after each call returns.
     */
    private val seen = CopyOnWriteArrayList<Seen>()

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port, and a backlog of 0 selects the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context matches every path, so a wrong path is not refused here but shows up in
        // the recorded path.
        server.createContext("/") { ex ->
            seen += Seen(ex.requestURI.path, ex.requestHeaders.getFirst("Authorization"),
                ex.requestBody.readBytes().decodeToString())
            // An extra request, such as an unplanned retry, gets a 404 instead of waiting for a
            // reply.
            val reply = replies.poll() ?: Reply(404, "text/plain", "no reply queued")
            val bytes = reply.body.toByteArray()
            ex.responseHeaders.add("Content-Type", reply.contentType)
            // The length is the UTF-8 byte count, not the character count, so Content-Length
            // matches the written bytes.
            ex.sendResponseHeaders(reply.status, bytes.size.toLong())
            // Closing the body stream ends the exchange.
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * The base URL ends in /v1, and the request is expected at /v1/chat/completions with the key
     * sent as a Bearer token.
     */
    private fun client() = AIClient.fromPreset(
        AiServiceConfig(apiKey = "test-key", baseUrl = "http://127.0.0.1:${server.address.port}/v1", timeout = 5000L),
        "openai_compatible"
    )

    /**
     * The text goes into the JSON unescaped, so it must not contain quotes; usage is 3 + 2 = 5
     * total tokens.
     */
    private fun completion(text: String) = Reply(200, "application/json",
        """{"id":"c1","model":"m1","created":1,"choices":[{"index":0,"message":{"role":"assistant","content":"$text"},""" +
            """"finish_reason":"stop"}],"usage":{"prompt_tokens":3,"completion_tokens":2,"total_tokens":5}}""")

    @Test
    fun chatSendsOpenAiRequestAndReadsAnswer() {
        replies += completion("Hi there")

        val response = client().chat("Hello", model = "m1")

        assertEquals("Hi there", response.content)
        assertEquals(5, response.usage?.totalTokens)
        val request = seen.single()
        assertEquals("/v1/chat/completions", request.path)
        assertEquals("Bearer test-key", request.auth)
        // The body is passed as the failure message so a mismatch prints what was sent.
        assertTrue(request.body, request.body.contains("\"stream\":false") && request.body.contains("\"content\":\"Hello\""))
    }

    @Test
    fun streamedChatDeliversDeltasThenWholeAnswer() {
        // One server-sent event: a data line followed by a blank line.
        fun chunk(t: String) = """data: {"choices":[{"index":0,"delta":{"content":"$t"}}]}""" + "\n\n"
        // the server ends the answer at its token limit
        replies += Reply(200, "text/event-stream", chunk("Hel") + chunk("lo") +
            """data: {"choices":[{"index":0,"delta":{},"finish_reason":"length"}]}""" + "\n\ndata: [DONE]\n\n")
        val deltas = mutableListOf<String>()
        var done: ChatResponse? = null
        var failure: AIException? = null

        // The assertions read the callback results right after the call returns, so the test
        // relies on all callbacks having run by then.
        client().chatStream("Say hello", model = "m1", callback = object : StreamCallback {
            override fun onDelta(delta: StreamEvent.Delta) { delta.content?.let { deltas += it } }
            override fun onComplete(response: ChatResponse) { done = response }
            override fun onError(error: AIException) { failure = error }
        })

        assertNull(failure)
        // The last chunk has an empty delta, so it adds no third piece.
        assertEquals(listOf("Hel", "lo"), deltas)
        // The whole answer is the deltas joined: "Hel" + "lo" = "Hello".
        assertEquals("Hello", done?.content)
        assertEquals(FinishReason.LENGTH, done?.firstChoice?.finishReason)
        assertTrue(seen.single().body.contains("\"stream\":true"))
    }

    @Test
    fun eachWireFormatStreamsTheAnswerWithItsTokenCounts() {
        // LlmStandIn.start returns a base URL; the claude preset shares the /v1 root and gemini
        // uses /v1beta.
        val url = llm.LlmStandIn.start()
        for ((preset, base) in listOf("openai" to "$url/v1", "claude" to "$url/v1", "gemini" to "$url/v1beta")) {
            val client = AIClient.fromPreset(AiServiceConfig(apiKey = "k", baseUrl = base, timeout = 5000L), preset)
            val whole = client.chat("one two three", model = "standin-text")
            var streamed: ChatResponse? = null
            client.chatStream("one two three", model = "standin-text", callback = object : StreamCallback {
                override fun onDelta(delta: StreamEvent.Delta) {}
                override fun onComplete(response: ChatResponse) { streamed = response }
                override fun onError(error: AIException) = throw error
            })
            // The preset name is the failure message, so it names the wire format that differs.
            assertEquals(preset, whole.content, streamed?.content)
            assertEquals(preset, whole.usage, streamed?.usage)
            // Requiring tokens above zero stops two empty usages from passing the equality check.
            assertTrue(preset, whole.usage!!.completionTokens > 0)
        }
    }

    @Test
    fun toolIsSentAndStreamedCallFragmentsAreJoined() {
        fun chunk(call: String) = """data: {"choices":[{"index":0,"delta":{"tool_calls":[$call]}}]}""" + "\n\n"
        // Both fragments carry index 0, so they join into one call: the id and name come from the
        // first, and the arguments "{\"ci" + "ty\":\"Paris\"}" make {"city":"Paris"}.
        replies += Reply(200, "text/event-stream", chunk("""{"index":0,"id":"c1","function":{"name":"weather","arguments":"{\"ci"}}""") +
            chunk("""{"index":0,"function":{"arguments":"ty\":\"Paris\"}"}}""") + "data: [DONE]\n\n")
        var done: ChatResponse? = null
        client().chatStream(ChatRequest.builder().model("m1").messages(listOf(Message.user("Weather?"))).tools(listOf(Tool("weather", "Forecast"))).build(),
            object : StreamCallback {
                override fun onDelta(delta: StreamEvent.Delta) {}
                override fun onComplete(response: ChatResponse) { done = response }
                override fun onError(error: AIException) = throw error
            })

        assertEquals(listOf(ToolCall("c1", "weather", """{"city":"Paris"}""")), done?.toolCalls)
        // No chunk has a finish_reason, yet the test expects TOOL_CALLS from the joined call.
        assertEquals(FinishReason.TOOL_CALLS, done?.firstChoice?.finishReason)
        assertTrue(seen.single().body, seen.single().body.contains(""""tools":[""") && seen.single().body.contains(""""name":"weather""""))
    }

    @Test
    fun rejectedKeyIsNotRetriedAndMapsToItsException() {
        replies += Reply(401, "application/json", """{"error":{"message":"bad key"}}""")

        assertTrue(runCatching { client().chat("Hi") }.exceptionOrNull() is AuthenticationException)
        // Exactly one request shows that the 401 was not retried.
        assertEquals(1, seen.size)
    }

    @Test
    fun serverErrorIsRetriedWithBackoff() {
        replies += Reply(500, "application/json", """{"error":{"message":"boom"}}""")
        replies += completion("ok")

        assertEquals("ok", client().chat("Hi").content)
        // Two requests: the 500 took the first reply and the retry took the completion.
        assertEquals(2, seen.size)
    }
}
