/*
 * Runs the ScreenshotQAPlugin through executeFlow and checks both outcomes. With the accessibility
 * service connected, a screenshot is sent with the question to the selected model on a local
 * FakeOpenAi server. With the service stopped, the run fails before any request. The Before hook
 * points the openai provider at that server, then enables and selects a vision model, so the
 * plugin has a model to send to. All states are collected with toList, so the assertions read the
 * first and last ExecuteState emitted.
 */
package taldeto.fast.feature.screenshotqa

import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import taldeto.fast.R
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.accessibility.FastAccessibilityService
import taldeto.fast.feature.accessibility.ScreenshotBitmapShadow
import taldeto.fast.feature.accessibility.ScreenshotShadow
import taldeto.fast.feature.accessibility.prepareScreenshot
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.llm.FakeOpenAi
import taldeto.fast.feature.llm.provider.LlmProviderKv
import taldeto.fast.feature.llm.provider.LlmProviderManager
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executeFlow

/** Screenshot Q&A as a ScreenshotQAPlugin run: capture through the accessibility service, then the selected model answers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenshotShadow::class, ScreenshotBitmapShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotQATest {
    private lateinit var server: FakeOpenAi
    private val plugin = LocalPlugin.ScreenshotQAPlugin("qa", "Ask about the screen", appName = "", appId = "", categories = emptyList(), iconUrl = null)

    @Before
    fun boot() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // A new server is made for each test and stopped in the After hook, so each test's
        // recorded chats start empty.
        server = FakeOpenAi()
        // the key and address the provider sheet writes
        LlmProviderKv.setBaseUrl("openai", server.url)
        LlmProviderKv.setApiKey("openai", "k")
        LlmProviderManager.enableModel("openai", AiModel("m-vision", "m-vision", null, null, true, true))
        // The model is selected from the enabled list rather than by the constructed AiModel, so
        // it must be enabled first.
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.first { it.modelId == "m-vision" })
    }

    @After
    fun stop() = server.stop()

    /**
     * Blocks until the flow completes and returns every emitted state, in order.
     */
    private fun run(selectedText: String) = runBlocking { plugin.executeFlow(selectedText, SOURCE.FLOATBAR).toList() }

    @Test
    fun pluginRunCapturesTheScreenAndTheSelectedModelAnswers() {
        val service = Robolectric.buildService(FastAccessibilityService::class.java).create()
        // onServiceConnected is protected, so it is called by reflection to put the service in its
        // connected state.
        ReflectionHelpers.callInstanceMethod<Unit>(service.get(), "onServiceConnected")
        prepareScreenshot()
        val states = run("Paris")
        // The service is destroyed only after run returns, so it is live for the whole capture and
        // request.
        service.destroy()
        assertEquals(ExecuteState.Processing, states.first())
        // the screenshot went along with the question about the selected text
        val answer = (states.last() as ExecuteState.Success).response
        // Passing the answer as the assertion message shows the full response if the check fails.
        assertTrue(answer, answer.contains("Paris") && answer.endsWith("+image"))
        // single() also checks that exactly one chat request reached the server.
        assertEquals("m-vision", server.chats.single().getString("model"))
    }

    @Test
    fun afterTheAccessibilityServiceStopsNothingIsAsked() {
        // The service is connected and then destroyed before the run, so the plugin meets a
        // service that has stopped.
        Robolectric.buildService(FastAccessibilityService::class.java).create().also {
            ReflectionHelpers.callInstanceMethod<Unit>(it.get(), "onServiceConnected")
        }.destroy()
        val required = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getString(R.string.screenshot_qa_accessibility_required)
        // An empty selection is enough here. The run must emit only Processing and then Failed
        // with the accessibility-required message.
        assertEquals(listOf(ExecuteState.Processing, ExecuteState.Failed(required)), run(""))
        // No chat reached the server, which shows the failure happens before any model call.
        assertTrue(server.chats.isEmpty())
    }
}
