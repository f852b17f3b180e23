package taldeto.fast.feature.screenshotqa

import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import taldeto.fast.R
import taldeto.fast.ai.model.AiModel
import taldeto.fast.feature.accessibility.FastAccessibilityService
import taldeto.fast.feature.floatbar.image.ConnectedAccessibilityShadow
import taldeto.fast.feature.llm.FakeOpenAi
import taldeto.fast.feature.llm.provider.LlmProviderKv
import taldeto.fast.feature.llm.provider.LlmProviderManager

/** Screenshot Q&A as the accessibility side calls it: capture, then the selected model answers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ConnectedAccessibilityShadow::class])
class ScreenshotQATest {
    private lateinit var server: FakeOpenAi

    @Before
    fun boot() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        server = FakeOpenAi()
        // the key and address the provider sheet writes
        LlmProviderKv.setBaseUrl("openai", server.url)
        LlmProviderKv.setApiKey("openai", "k")
        LlmProviderManager.enableModel("openai", AiModel("m-vision", "m-vision", null, null, true, true))
        LlmProviderManager.selectModel(LlmProviderManager.enabledModelsFlow.value.first { it.modelId == "m-vision" })
    }

    @After
    fun stop() = server.stop()

    private fun ask(selectedText: String): List<String> {
        val events = mutableListOf<String>()
        runBlocking {
            ScreenshotQAService().executeScreenshotQA(selectedText, { events += "ok:$it" }, { events += "error:$it" }, { events += "processing" })
        }
        return events
    }

    @Test
    fun screenAndSelectedTextGoToTheSelectedModel() {
        val service = Robolectric.buildService(FastAccessibilityService::class.java).create()
        ReflectionHelpers.callInstanceMethod<Unit>(service.get(), "onServiceConnected")
        // the capture util allows one screenshot per 3 s of clock time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))

        val events = ask("Eiffel")
        service.destroy()
        val question = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getString(R.string.screenshot_qa_prompt_with_text, "Eiffel")
        assertEquals(listOf("processing", "ok:echo: $question +image"), events)
        val request = server.chats.single()
        assertEquals("m-vision", request.getString("model"))
        val image = request.getJSONArray("messages").getJSONObject(0).getJSONArray("content").getJSONObject(1)
        assertTrue(image.getJSONObject("image_url").getString("url").startsWith("data:image/jpeg;base64,"))
    }

    @Test
    fun afterTheAccessibilityServiceStopsNothingIsAsked() {
        Robolectric.buildService(FastAccessibilityService::class.java).create().also {
            ReflectionHelpers.callInstanceMethod<Unit>(it.get(), "onServiceConnected")
        }.destroy()
        val events = ask("")
        val required = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getString(R.string.screenshot_qa_accessibility_required)
        assertEquals(listOf("processing", "error:$required"), events)
        assertTrue(server.chats.isEmpty())
    }
}
