/*
 * Drives the LLM chat activity end to end under Robolectric, against a local HTTP server that
 * speaks the chat-completions protocol. FakeOpenAi records every chat request in chats and shapes
 * each reply from the prompt text. LlmActivityTest points the "openai" provider at that server,
 * enables models in the process-wide LlmProviderManager, launches LlmActivity and types into its
 * Compose input. Answers stream on background threads and are posted to the main looper, so every
 * check goes through waitFor, which drains the looper and Compose in turn until a condition holds.
 * boot must run before each test to reset the shared KV values and enabled models, and stop
 * releases any held stream before shutting the server.
 */
package taldeto.fast.feature.llm

import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.ImeAction
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldeto.android.storage.BaseStringKv
import taldeto.fast.ai.model.AiModel
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.llm.provider.LlmProviderKv
import taldeto.fast.feature.llm.provider.LlmProviderManager

/**
 * OpenAI-compatible stand-in on 127.0.0.1: GET /models lists two models, POST /chat/completions
 * streams "**echo**: <last user text>" in two SSE chunks (the prompt "slow" waits for [release]
 * after its first chunk, the prompt "long" sends 100 more in between) and then the token counts when asked for them, or answers it in one JSON
 * when not streamed ("+image" when an image came along); a "Bearer bad" key gets 401.
 */
class FakeOpenAi {
    /**
     * Parsed chat-completions bodies in arrival order; /models calls and 401 answers are never
     * added. The handler thread appends while the test thread reads, hence the concurrent list.
     */
    val chats = CopyOnWriteArrayList<JSONObject>()
    /**
     * Single use: once counted down, by a test or by stop, later "slow" prompts no longer wait.
     */
    val release = CountDownLatch(1)
    /** JSON for the workflow's labelling and classification prompts; null echoes. */
    var reply: (String) -> String? = { null }
    /**
     * Port 0 lets the OS pick a free port, which url reads back from server.address; backlog 0
     * leaves the queue length to the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One context on "/" takes every path, so branch order decides the answer: the key check
        // comes first, and even a /models call with a bad key gets 401.
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            if (ex.requestHeaders.getFirst("Authorization") == "Bearer bad") {
                val err = """{"error":{"message":"invalid key"}}""".toByteArray()
                ex.sendResponseHeaders(401, err.size.toLong()); ex.responseBody.use { it.write(err) }
            } else if (ex.requestURI.path.endsWith("/models")) {
                val list = """{"data":[{"id":"m-alpha"},{"id":"m-beta"}]}""".toByteArray()
                ex.sendResponseHeaders(200, list.size.toLong()); ex.responseBody.use { it.write(list) }
            } else {
                // Recorded before any answer is written, so a test can read the model and stream
                // flags while a "slow" stream is still held open.
                val request = JSONObject(body).also { chats += it }
                val messages = request.getJSONArray("messages")
                // Only the last message counts, so earlier turns in the history never change the
                // echo.
                val last = messages.getJSONObject(messages.length() - 1)
                // text, or [text, image] parts
                val parts = last.optJSONArray("content")
                // With array content the first part is taken as the text; otherwise content is a
                // plain string. Example: [{"text":"hi"}, image part] gives "hi", and the length of
                // 2 adds " +image".
                val question = parts?.getJSONObject(0)?.getString("text") ?: last.getString("content")
                if (!request.getBoolean("stream")) {
                    // The elvis operator binds looser than +, so " +image" is appended only to the
                    // echo and never to a custom reply. Example: "Paris" with no override gives
                    // "echo: Paris".
                    val answer = reply(question) ?: "echo: $question" + if ((parts?.length() ?: 0) > 1) " +image" else ""
                    // Shadows the reply property inside this block; here it holds the response
                    // bytes, with the request's model echoed back.
                    val reply = JSONObject().put("model", request.getString("model"))
                        .put("choices", JSONArray().put(JSONObject().put("message", JSONObject().put("role", "assistant").put("content", answer))))
                        .toString().toByteArray()
                    ex.sendResponseHeaders(200, reply.size.toLong()); ex.responseBody.use { it.write(reply) }
                    // Ends the exchange so the streaming branch below is skipped.
                    return@createContext
                }
                ex.responseHeaders.add("Content-Type", "text/event-stream")
                // A length of 0 means chunked transfer, so events can be written before the total
                // size is known.
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.use { out ->
                    fun send(data: String) { out.write("data: $data\n\n".toByteArray()); out.flush() }
                    fun chunk(text: String) =
                        send(JSONObject().put("choices", JSONArray().put(JSONObject().put("delta", JSONObject().put("content", text)))).toString())
                    // The bold markers mean the rendered answer reads "echo: …", while the raw
                    // text kept for copying keeps the asterisks.
                    chunk("**echo**")
                    // Bounded at 10 seconds, so a test that never releases still finishes.
                    if (question == "slow") release.await(10, TimeUnit.SECONDS)
                    // Sends " w0" through " w99" between the two usual chunks: 102 deltas in all
                    // for "long".
                    if (question == "long") repeat(100) { chunk(" w$it") }
                    chunk(": $question")
                    // Empty choices plus usage, sent only when the client asked for
                    // stream_options; total_tokens 4 is what the chat footer shows as "4 tokens".
                    if (request.has("stream_options")) send("""{"choices":[],"usage":{"prompt_tokens":1,"completion_tokens":3,"total_tokens":4}}""")
                    // "[DONE]" ends the stream in this protocol.
                    send("[DONE]")
                }
            }
        }
        // Started in the initializer, so the server is already serving when the constructor
        // returns.
        start()
    }
    /**
     * Carries /v1, so the client's calls land on /v1/models and /v1/chat/completions.
     */
    val url = "http://127.0.0.1:${server.address.port}/v1"
    /**
     * Counting down first lets a handler blocked on "slow" return before stop(0) closes the server
     * without any grace period.
     */
    fun stop() { release.countDown(); server.stop(0) }
}

/** The chat and its settings pages, started the way the app starts them: LlmActivity. */
@RunWith(RobolectricTestRunner::class)
class LlmActivityTest {
    /**
     * An empty rule hosts no content itself; it attaches to whatever activity Robolectric
     * launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: FakeOpenAi

    @Before
    fun boot() {
        // Runs the app's startup initializers before the KV and manager calls below.
        runStartupInitializers()
        // A fresh server per test gets a new port, so the base URL is rewritten every time.
        server = FakeOpenAi()
        LlmProviderKv.setBaseUrl("openai", server.url)
        // Empty key by default; tests that need a working provider call enable, which sets "k".
        LlmProviderKv.setApiKey("openai", "")
        // Clears the stored model choice for the openai provider, so settings tests start with
        // nothing picked.
        BaseStringKv("qa_selected_model_openai", "").value = ""
        // the manager is an object: forget the models an earlier test enabled
        LlmProviderManager.enabledModelsFlow.value.forEach { LlmProviderManager.disableModel(it.providerId, it.modelId) }
    }

    @After
    fun stop() = server.stop()

    /**
     * Stores a non-empty key before enabling, so the enabled models belong to a provider that has
     * a key.
     */
    private fun enable(vararg ids: String) {
        LlmProviderKv.setApiKey("openai", "k")
        ids.forEach { LlmProviderManager.enableModel("openai", AiModel(it, it, null, null, true, false)) }
    }

    /**
     * setup drives the activity through create, start and resume; waitForIdle lets the first
     * composition settle.
     */
    private fun launch(): LlmActivity =
        Robolectric.buildActivity(LlmActivity::class.java).setup().get().also { compose.waitForIdle() }

    /** The stream runs on IO threads and lands on the main looper. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // 250 tries, each with a 20 ms sleep, give about five seconds plus idle time before the
        // test fails.
        repeat(250) {
            // Runs queued main-looper messages, which is where streamed chunks are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /**
     * Fetches instead of asserting, so a missing text yields false rather than throwing; substring
     * matching finds text inside longer nodes.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun ask(question: String) {
        // The chat input is the editable node whose IME action is Search; performImeAction submits
        // the question as the keyboard's search key would.
        val input = compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Search))
        input.performTextInput(question)
        input.performImeAction()
    }

    @Test
    fun chatStreamsMarkdownAnswerThenCopiesAndRegenerates() {
        enable("m-alpha")
        // single() fails if boot left any other model enabled.
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.single())
        launch()
        ask("hello")
        // the markdown is rendered (no asterisks) and the footer gives the token count and the model
        waitFor("answer") { shown("echo: hello") && shown("4 tokens • m-alpha") }
        // Exactly one request for one question, sent with the selected model and streaming on.
        assertEquals("m-alpha", server.chats.single().getString("model"))
        assertEquals(true, server.chats.single().getBoolean("stream"))

        // The clipboard receives the raw markdown "**echo**: hello", unlike the rendered "echo:
        // hello" on screen.
        compose.onNodeWithContentDescription("复制").performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("**echo**: hello", clipboard.primaryClip!!.getItemAt(0).text.toString())

        compose.onNodeWithContentDescription("重写").performClick()
        // The second request shows the regenerate button asked the server again; the footer marks
        // that stream's end.
        waitFor("second answer") { server.chats.size == 2 && shown("• m-alpha") }
        // regenerating drops the old question and answer before asking again
        assertEquals(1, compose.onAllNodesWithText("echo: hello", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun cancelStopsTheStreamingAnswer() {
        enable("m-alpha")
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.single())
        launch()
        ask("slow")
        // "echo" appears after the first chunk, while the server sits in release.await.
        waitFor("first chunk") { shown("echo") }
        compose.onNodeWithContentDescription("Close").performClick()
        waitFor("cancel mark") { shown("(Cancelled)") }
        // Releasing after the cancel lets the server send ": slow"; the sleep and idle give any
        // late chunk time to land, so the checks below show it was dropped.
        server.release.countDown()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // Neither the rest of the answer nor a send error may show after a cancel.
        assertTrue(!shown(": slow"))
        assertTrue(!shown("Failed to send"))
    }

    @Test
    fun providerKeyIsVerifiedSavedAndItsModelsFiltered() {
        launch()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Add model").performClick()
        compose.onNodeWithText("OpenAI").performClick()
        compose.onNodeWithText("Log in").performClick()
        compose.onNodeWithText("API key").performTextInput("sk-local")
        // OK verifies the key by listing models; both ids appearing shows that verification
        // passed.
        compose.onNodeWithText("OK").performClick()
        waitFor("models") { shown("m-alpha") && shown("m-beta") }
        // The key is stored only after the server accepted it.
        assertEquals("sk-local", LlmProviderKv.getApiKey("openai"))

        // The second toggleable node; the saved JSON checked below must then name m-beta.
        compose.onAllNodes(isToggleable())[1].performClick()
        // The "Enabled" filter hides models that are not enabled, leaving only m-beta.
        compose.onNodeWithText("Enabled").performClick()
        waitFor("filter") { !shown("m-alpha") && shown("m-beta") }
        // Enabled models persist as JSON under llm_enabled_models; the check is a raw substring
        // match.
        assertTrue(BaseStringKv("llm_enabled_models", "").value.contains("\"modelId\":\"m-beta\""))
    }

    @Test
    fun defaultModelPickedInSettingsIsUsedByTheChat() {
        enable("m-alpha", "m-beta")
        val activity = launch()
        compose.onNodeWithContentDescription("Settings").performClick()
        // Tapping a model in settings stores both the provider and that provider's model under
        // separate keys.
        compose.onNodeWithText("m-beta").performClick()
        assertEquals("openai", BaseStringKv("qa_selected_provider", "").value)
        assertEquals("m-beta", BaseStringKv("qa_selected_model_openai", "").value)

        // Back returns to the chat, whose next request must use the choice made in settings.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        ask("hi")
        waitFor("answer") { shown("echo: hi") }
        assertEquals("m-beta", server.chats.single().getString("model"))
    }

    @Test
    fun providerErrorShowsInTheBannerUntilDismissed() {
        enable("m-alpha")
        // Sends the header "Bearer bad", which the server answers with 401 on every path.
        LlmProviderKv.setApiKey("openai", "bad")
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.single())
        launch()
        ask("hello")
        waitFor("banner") { shown("Authentication failed") }
        // Dismissing the banner must remove the error text.
        compose.onNodeWithContentDescription("关闭").performClick()
        waitFor("no banner") { !shown("Authentication failed") }
    }

    @Test
    fun keyThatFailsVerificationIsNotSaved() {
        launch()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Add model").performClick()
        compose.onNodeWithText("OpenAI").performClick()
        compose.onNodeWithText("Log in").performClick()
        compose.onNodeWithText("API key").performTextInput("bad")
        compose.onNodeWithText("OK").performClick()
        // The verification call to /models gets 401, so the dialog reports the failure.
        waitFor("verify dialog") { shown("Could not verify the provider") }
        // Still the empty key set in boot.
        assertEquals("", LlmProviderKv.getApiKey("openai"))
    }

    @Test
    fun selectionHoldsOnlyWhileTheModelIsEnabled() {
        enable("m-alpha")
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.single())
        // Disabling the selected model makes getSelectedModel return null.
        LlmProviderManager.disableModel("openai", "m-alpha")
        assertEquals(null, LlmProviderManager.getSelectedModel())
        // Enabling again brings the same selection back, so disabling hid it rather than erasing
        // it.
        enable("m-alpha")
        assertEquals("m-alpha", LlmProviderManager.getSelectedModel()?.modelId)
        // the chat and the screenshot Q&A read the key the provider sheet writes
        assertEquals("k", LlmViewModel().apiKeys.value["openai"])
    }

    @Test
    fun textSelectedInAnAnswerRunsTheSuggestedPlugin() {
        // "{q}" in the deeplink is the placeholder that the selected text replaces.
        val plugin = LocalPlugin.DeeplinkPlugin(pluginId = "map", pluginName = "Find on map", appName = "Maps", appId = "maps.app",
            categories = emptyList(), iconUrl = null, deeplink = "geo:0,0?q={q}", replacement = "{q}", specifiedAppId = null)
        // Saved as the only plugin, so it is the one suggestion can offer.
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("g", listOf(plugin))))
        // Joins label objects, each with confidence 0.9, into one comma-separated list.
        fun labels(vararg names: String) = names.joinToString(",") { """{"label":"$it","confidence":0.9,"reasoning":"r"}""" }
        // Prompts that mention "app_labels" get the app labelling; all others get text labels.
        // Only non-streamed calls reach this, so the chat answer itself still echoes.
        server.reply = { prompt ->
            if ("app_labels" in prompt) """{"app_labels":[{"app_name":"Maps","app_id":"maps.app","labels":["Location","Time","Object"],"reasoning":"r"}]}"""
            else """{"text_labels":[${labels("Location", "Person", "Food", "Activity", "Abstract")}],"overall_analysis":"a"}"""
        }
        enable("m-alpha")
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.single())
        // windowFocusChanged(true) gives the window focus before the selection step below.
        val activity = Robolectric.buildActivity(LlmActivity::class.java).setup().windowFocusChanged(true).get()
        ask("Paris")
        // The model footer marks the end of the stream.
        waitFor("answer") { shown("• m-alpha") }
        // a tap puts the window in touch mode, where the selection shows its toolbar
        compose.onNodeWithText("echo: Paris").performClick().performSemanticsAction(SemanticsActions.SetSelection) { it(6, 11, false) }
        // The suggestion that follows must be the saved plugin, whose app the server labelled.
        compose.onNodeWithContentDescription("识别").performClick()
        waitFor("suggestion") { shown("Find on map") }
        compose.onNodeWithText("Find on map").performClick()
        // peek leaves the intent queued for the check below.
        waitFor("plugin run") { shadowOf(activity).peekNextStartedActivity() != null }
        // Only the prefix is checked; the rest comes from the selected text put in place of "{q}".
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("geo:0,0?q="))
    }

    @Test
    fun longStreamedAnswerKeepsEveryPiece() {
        enable("m-alpha")
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.single())
        launch()
        ask("long")
        // The expected text runs " w0 w1 … w99: long", so every chunk must arrive and stay in
        // order.
        waitFor("whole answer") { shown((0 until 100).joinToString("") { " w$it" } + ": long") && shown("• m-alpha") }
    }
}
