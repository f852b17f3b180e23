/*
 * Exercises the floating ball and its expanded island through their real overlay windows.
 * Robolectric's window manager shadow holds the added views, and a Compose rule reads their
 * content. The shared floatbarState is reset in boot(). Each test then saves its own configs
 * through FloatbarManager and PluginsManagerV2 before it opens the island. All asynchronous
 * results are waited for with awaitUntil, which moves the main looper and Compose together and
 * checks a condition again on each round. Plugin and menu taps end in recorded started activities,
 * which the tests read back through the application's shadow.
 */
package taldeto.fast.feature.floatbar

import android.content.ClipData
import android.content.ClipboardManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import androidx.compose.ui.test.hasContentDescription
import org.junit.Assert.assertFalse
import taldeto.fast.clipboard.CommonClipboardActivity
import taldeto.fast.clipboard.FloatbarClipboardActivity
import taldeto.fast.feature.llm.provider.LlmProviderKv
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import taldeto.android.floatingcompose.FloatingWindowPositionStorage
import taldeto.android.util.ActivityMonitor
import taldeto.fast.AppStartupTask
import taldeto.fast.MainApplication
import taldeto.fast.R
import taldeto.fast.feature.accessibility.FastAccessibilityService
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.feature.mlkit.translate.recordModels
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.feature.floatbarmanage.model.PersistentBallSize
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin

/** The floating ball and the island, as MainApplication's floatbar step starts them. */
@RunWith(RobolectricTestRunner::class)
class FloatbarTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        runStartupInitializers()
        // Reports the overlay permission as granted, so overlay windows can be added.
        ShadowSettings.setCanDrawOverlays(true)
        // the delegate and its state live for the process: start every test collapsed
        floatbarState.update { it.copy(floatbarExpanded = false, isVisible = true, showMenu = false, selectedText = "") }
        // Runs pending main-looper work so the reset state is applied before a test begins.
        idle()
    }

    /**
     * Advances the paused main looper by ms, 100 by default, running posted work and any delayed
     * work that falls due in that span.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The views the app added through WindowManager, in the order added. Each overlay window is
     * one view, so a size of 1 means exactly one window.
     */
    private fun overlays(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /**
     * Up to 200 rounds, each advancing the looper 100 ms and sleeping 10 ms. That is 20 s of
     * looper time and at least 2 s of real time before failing with the overlay widths and the
     * current state.
     */
    private fun awaitUntil(what: String, check: () -> Boolean) {
        // compose runs the effects of the overlay windows on its test clock, so it is synced too
        repeat(200) { idle(); compose.waitForIdle(); if (check()) return; Thread.sleep(10) }
        error("timed out: $what; windows ${overlays().map { it.layoutParams.width }}; ${floatbarStateFlow.value}")
    }

    /**
     * Takes the first match, so a matcher that hits several nodes does not throw as onNode would.
     */
    private fun node(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).onFirst()

    /** Taps the clickable that shows [label] or whose cell does (an icon above its label). */
    private fun tap(label: String) =
        node(hasClickAction() and (hasText(label) or hasParent(hasText(label)))).performClick()

    /**
     * Every test uses the large ball size; only whether the ball is on changes.
     */
    private fun config(ball: Boolean = true) =
        FloatingToolbarGlobalConfig(persistentBallEnabled = ball, persistentBallSize = PersistentBallSize.LARGE)

    @Test
    fun ballShowsAtSavedPlaceSnapsToTheEdgeAndExpandsOnTap() {
        FloatbarManager.saveGlobalConfig(config())
        // Saved before the startup task runs, so the ball opens at 30,400.
        FloatingWindowPositionStorage.savePosition(30, 400)
        // Runs startup step 2 directly, as the application does, and then applies the saved global
        // config to the overlay.
        AppStartupTask(app, 2)()
        FloatbarDelegate.refreshOverlayByGlobalConfig()
        awaitUntil("ball") { overlays().size == 1 }
        val ball = overlays().single()
        val params = ball.layoutParams as WindowManager.LayoutParams
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        assertEquals(30 to 400, params.x to params.y)
        // The window has a width only after Compose measures it. Waiting for 56 makes sure the
        // swipe below lands on a laid-out ball.
        awaitUntil("measured") { ball.width == 56 }

        // dragged left past the edge: clamped to x 0, snapped there and kept
        node(hasClickAction()).performTouchInput { swipeLeft() }
        // A left swipe from x 30 would end below 0, so the position is clamped to 0 and saved as
        // 0,400 once the drag settles.
        awaitUntil("snap") { FloatingWindowPositionStorage.savedPosition == (0 to 400) }
        assertEquals(0, params.x)

        node(hasClickAction()).performClick()
        // Tapping the ball replaces its window with the island's, so a single window of
        // MATCH_PARENT width remains.
        awaitUntil("island") { overlays().singleOrNull()?.layoutParams?.width == WindowManager.LayoutParams.MATCH_PARENT }
        assertTrue(floatbarStateFlow.value.floatbarExpanded)
    }

    private fun plugins(vararg names: String): List<LocalPlugin> {
        // Each name serves as both id and label. Every deeplink puts the selected text in place of
        // %s.
        val plugins = names.map {
            LocalPlugin.DeeplinkPlugin(
                pluginId = it, pluginName = it, appName = "Fast", appId = app.packageName, categories = emptyList(),
                iconUrl = null, deeplink = "https://example.com/s?q=%s", replacement = "%s", specifiedAppId = null
            )
        }
        // Saved as one selected group and as toolbar t, the first toolbar the island shows in
        // these tests.
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("test", plugins)))
        FloatbarManager.saveToolbars(listOf(FloatingBarConfig(id = "t", name = "t", plugins = plugins.map { it.pluginId })))
        return plugins
    }

    private fun text(id: Int) = app.getString(id)

    /** Expands the island and waits for its grid (the accessibility guide, when shown, is dismissed). */
    private fun openIsland(first: String) {
        FloatbarDelegate.requestExpand()
        awaitUntil("grid") {
            // The guide can appear on any round, so it is looked for and dismissed inside the
            // wait, not once before it.
            val notNow = text(R.string.floatbar_accessibility_guide_dismiss)
            if (compose.onAllNodes(hasText(notNow)).fetchSemanticsNodes().isNotEmpty()) tap(notNow)
            compose.onAllNodes(hasText(first)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun islandShowsTheFirstToolbarAndTheBlocksAndCollapsesToTheBall() {
        plugins("Alpha", "Beta")
        FloatbarManager.saveGlobalConfig(config())
        openIsland("Alpha")
        // Besides the second plugin, the explain, translate and menu blocks must all be present.
        listOf("Beta", text(R.string.floatbar_ai_explain), text(R.string.translate), text(R.string.floatbar_menu))
            .forEach { node(hasText(it)).assertExists() }
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlays().single().layoutParams.width)

        // the first clickable is the scrim around the capsule: a tap there hides the island
        node(hasClickAction()).performClick()
        // Hiding the island brings back a window that wraps its content, the ball's size.
        awaitUntil("ball again") { overlays().singleOrNull()?.layoutParams?.width == WindowManager.LayoutParams.WRAP_CONTENT }
        assertTrue(!floatbarStateFlow.value.floatbarExpanded)
    }

    @Test
    fun selectedTextRunsATextPluginFromTheIsland() {
        plugins("Search")
        FloatbarManager.saveGlobalConfig(config(ball = false))
        val service = Robolectric.buildService(FastAccessibilityService::class.java).create()
        // onServiceConnected is protected, so it is called by reflection. onServiceStart then
        // tells the delegate the service is running.
        ReflectionHelpers.callInstanceMethod<Unit>(service.get(), "onServiceConnected")
        FloatbarDelegate.onServiceStart()
        // Indices 4 to 9 of "say hello world", with the end exclusive, select "hello", which
        // becomes the selected text.
        val selection = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED).apply {
            packageName = "com.example.reader"
            text.add("say hello world")
            fromIndex = 4
            toIndex = 9
        }
        service.get().onAccessibilityEvent(selection)
        awaitUntil("selection") { floatbarStateFlow.value.selectedText == "hello" }

        // the user reads in another app: with no activity of this one alive, the application
        // starts the deeplink
        ActivityMonitor.currentActivity.get()?.let { ActivityMonitor.callbacks.onActivityDestroyed(it) }
        openIsland("Search")
        tap("Search")
        awaitUntil("success") { floatbarStateFlow.value.pluginStates["Search"] is ExecuteState.Success }
        // The %s in the deeplink is replaced by the selected word, giving a q=hello query.
        assertEquals("https://example.com/s?q=hello", shadowOf(app).nextStartedActivity.dataString)
        // the result shows for 1.5 s, then the icon returns to idle
        awaitUntil("reset") { "Search" !in floatbarStateFlow.value.pluginStates }
        service.destroy()
    }

    @Test
    fun menuOpensTheAppPastesTheClipboardAndTurnsTheBallOff() {
        plugins("Alpha")
        FloatbarManager.saveGlobalConfig(config())
        openIsland("Alpha")
        tap(text(R.string.floatbar_menu))
        tap(text(R.string.floatbar_menu_open_app))
        // The open-app item starts CommonClipboardActivity with the floatbar source in its source
        // extra.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CommonClipboardActivity::class.java.name, opened.component?.className)
        assertEquals(SOURCE.FLOATBAR.name, opened.getStringExtra("source"))

        // paste (the card's icons: close, collapse, pin, paste, clear) asks the trampoline, which
        // answers the request id with the clipboard text
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "from clipboard"))
        // The card's icons have empty content descriptions. With five of them (close, collapse,
        // pin, paste, clear), size minus 2 is index 3, which is paste.
        val icons = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        icons[icons.fetchSemanticsNodes().size - 2].performClick()
        // peek leaves the intent queued, so nextStartedActivity below still takes it.
        awaitUntil("trampoline") { shadowOf(app).peekNextStartedActivity() != null }
        val request = shadowOf(app).nextStartedActivity
        assertEquals(FloatbarClipboardActivity::class.java.name, request.component?.className)
        // Focus is signalled directly. The paste is complete when the selected text equals the
        // clipboard text.
        Robolectric.buildActivity(FloatbarClipboardActivity::class.java, request).setup().get().onWindowFocusChanged(true)
        awaitUntil("pasted") { floatbarStateFlow.value.selectedText == "from clipboard" }

        // Turning the ball off saves persistentBallEnabled as false and closes the menu.
        tap(text(R.string.floatbar_menu_ball_off))
        assertFalse(FloatbarManager.getGlobalConfig().persistentBallEnabled)
        assertFalse(floatbarStateFlow.value.showMenu)
    }

    @Test
    fun aiExplainAsksTheGeminiProviderAndShowsTheAnswer() {
        var asked = ""
        // Port 0 picks a free port. The handler records the request path and body, and answers
        // every path with one fixed candidate that ends with STOP.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                asked = ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString()
                val body = """{"candidates":[{"content":{"role":"model","parts":[{"text":"It means **hi**."}]},"finishReason":"STOP"}]}"""
                    .toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        // Points the gemini provider at the local server. The path prefix is kept, so requests
        // arrive under /v1beta/models/.
        LlmProviderKv.setBaseUrl("gemini", "http://127.0.0.1:${server.address.port}/v1beta")
        plugins("Alpha")
        FloatbarManager.saveGlobalConfig(config(ball = false))
        floatbarState.update { it.copy(selectedText = "hola") }
        openIsland("Alpha")
        tap(text(R.string.floatbar_ai_explain))
        // Matched as a substring, because the reply text carries markup around its last word.
        awaitUntil("answer") { compose.onAllNodes(hasText("It means", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(asked, asked.startsWith("/v1beta/models/") && "hola" in asked)
        server.stop(0)
    }

    @Test
    fun translateBlockTranslatesTheSelectedTextOnTheDevice() {
        // Records the en and zh models as available. The awaited text is the en to zh result for
        // hello, in the form the translator gives in these tests.
        recordModels("en", "zh")
        plugins("Alpha")
        FloatbarManager.saveGlobalConfig(config(ball = false))
        floatbarState.update { it.copy(selectedText = "hello") }
        openIsland("Alpha")
        tap(text(R.string.translate))
        awaitUntil("translation") { compose.onAllNodes(hasText("[en→zh] hello")).fetchSemanticsNodes().isNotEmpty() }
    }
}
