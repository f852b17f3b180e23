/*
 * Exercises the floating island settings screen through its compose UI, on a tall 400 x 1600 dp
 * screen so every row fits. Each test starts from empty toolbar, global and onboarding stores,
 * with overlay permission denied. The @After turns the persistent ball off again. Tests assert on
 * what the UI writes to the stores and on what it launches: settings intents, the ball's overlay
 * window, accessibility global actions and AI requests to a local HTTP server. Helpers wait by
 * pumping the main looper and the compose clock together.
 */
package taldeto.fast.feature.floatbarmanage

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.pm.PackageInfo
import android.view.accessibility.AccessibilityEvent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.update
import taldeto.fast.feature.floatbar.FloatbarViewModel
import taldeto.fast.feature.floatbar.PluginUiData
import taldeto.fast.feature.floatbar.floatbarState
import taldeto.fast.feature.floatbar.aifeatures.AiFeaturesViewModel
import taldeto.fast.feature.floatbar.aifeatures.FigureOutState
import taldeto.fast.feature.floatbar.aifeatures.Result as AiResult
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState
import taldeto.fast.feature.llm.provider.LlmProviderKv
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import taldeto.fast.MainApplication
import taldeto.fast.R
import taldeto.fast.feature.accessibility.FastAccessibilityService
import taldeto.fast.feature.floatbar.FloatbarDelegate
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle
import taldeto.fast.feature.floatbarmanage.pages.AIFeaturesPage
import taldeto.fast.feature.floatbarmanage.pages.AppSelectorPage
import taldeto.fast.feature.floatbarmanage.pages.FloatbarAIFeaturesKv
import taldeto.fast.feature.floatbarmanage.pages.FloatbarAIUserInputKv
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

/** Settings → floating island: its pages, as FloatIslandManageActivity shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class FloatIslandManageActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // All three stores are reset before every test so no state carries over between them.
        listOf(FloatingToolbarConfigsKv.instance, FloatingToolbarGlobalConfigKv.instance, FloatbarManageOnboardingKv.instance)
            .forEach { it.value = "" }
        // Permission starts denied, and tests that need it grant it themselves.
        ShadowSettings.setCanDrawOverlays(false)
    }

    @After
    fun ballOff() {
        // Saves the ball as off, then refreshes the overlay from the global config so the change
        // reaches any ball window a test left shown.
        FloatbarManager.saveGlobalConfig(FloatbarManager.getGlobalConfig().copy(persistentBallEnabled = false))
        FloatbarDelegate.refreshOverlayByGlobalConfig()
    }

    private fun text(id: Int) = app.getString(id)

    /**
     * Unlike ImagePluginTest's version, this one advances compose's main clock by hand, 100 ms per
     * round together with the looper, for up to 200 rounds. On timeout, the whole semantics tree
     * is printed to show what the screen held.
     */
    private fun awaitUntil(what: String, check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.mainClock.advanceTimeBy(100)
            if (check()) return
            Thread.sleep(10)
        }
        error("timed out: $what; screen: " + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
    }

    /**
     * Returns true when any node carries the text. It asserts nothing, so it also works as a wait
     * condition.
     */
    private fun shown(label: String) = compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Clicks only the first match, then lets compose settle so the next lookup sees the result.
     */
    private fun tap(label: String) {
        compose.onAllNodes(hasText(label)).onFirst().performClick()
        compose.waitForIdle()
    }

    /**
     * Fully sets up the activity and waits for the page title before returning, so callers act on
     * a composed page.
     */
    private fun open(): FloatIslandManageActivity {
        val activity = Robolectric.buildActivity(FloatIslandManageActivity::class.java).setup().get()
        awaitUntil("manage page") { shown(text(R.string.float_island_title)) }
        return activity
    }

    /**
     * Each given string becomes a deeplink plugin's id and name. All of them are saved in one
     * group, which is what the toolbar tests refer to by id.
     */
    private fun plugins(vararg names: String) {
        val plugins = names.map {
            LocalPlugin.DeeplinkPlugin(
                pluginId = it, pluginName = it, appName = "Fast", appId = app.packageName, categories = emptyList(),
                iconUrl = null, deeplink = "https://example.com/s?q=%s", replacement = "%s", specifiedAppId = null
            )
        }
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("test", plugins)))
    }

    /**
     * Grants the overlay permission and connects the accessibility service by calling its
     * protected onServiceConnected through reflection. The service is returned so tests can read
     * the global actions it performed.
     */
    private fun grantPermissions(): FastAccessibilityService {
        ShadowSettings.setCanDrawOverlays(true)
        val service = Robolectric.buildService(FastAccessibilityService::class.java).create().get()
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        return service
    }

    @Test
    fun settingsAreSavedAndTheOverlayFollowsThem() {
        val activity = open()
        // without the overlay permission the card's row opens the system screen for it
        tap(text(R.string.permission_overlay))
        // The shadow's nextStartedActivity pops the intent the activity last started.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)

        // Permission is granted mid-test, so the taps below act as if the user came back with it.
        ShadowSettings.setCanDrawOverlays(true)
        tap(text(R.string.preference_float_plugin_style_icon_only))
        tap(text(R.string.float_ball_enabled))
        // Both choices are read back straight after the taps; no save button is involved.
        val saved = FloatbarManager.getGlobalConfig()
        assertEquals(FloatingIslandPluginDisplayStyle.ICON_ONLY, saved.pluginDisplayStyle)
        assertTrue(saved.persistentBallEnabled)
        // the ball's size slider appears, and the ball itself is drawn over other apps
        assertTrue(shown(text(R.string.float_ball_size)))
        // The shadow window manager lists the views added through WindowManager. The ball is found
        // as one whose window type is an application overlay.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        awaitUntil("ball") {
            windows.views.any { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
        }
    }

    @Test
    fun checklistAndKeepAliveSheetRecordTheSteps() {
        // Permissions are granted before the page opens, so the checklist already sees them as
        // granted.
        val service = grantPermissions()
        val autoStart = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        // Registering a component under this name gives the autostart button an activity to
        // resolve. The test then expects the button to start exactly this component.
        shadowOf(app.packageManager).addActivityIfNotPresent(autoStart)
        val activity = open()
        awaitUntil("checklist") { shown(text(R.string.guide_title)) }
        // Onboarding state is stored as JSON text, so the test matches the serialized field.
        assertTrue(FloatbarManageOnboardingKv.instance.value.contains("\"hasGrantedPermission\":true"))
        // the clickable beside the card's title is its close icon: the checklist goes for good
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(text(R.string.guide_title)))).onFirst().performClick()
        awaitUntil("dismissed") { !shown(text(R.string.guide_title)) }
        assertTrue(FloatbarManageOnboardingKv.instance.value.contains("\"isDismissed\":true"))

        // The sheet's three buttons each record a step. KeepAliveState(true, true, true) at the
        // end shows that all three were marked.
        tap(text(R.string.float_keep_alive_state_title))
        tap(text(R.string.keep_alive_open_battery_settings))
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
        tap(text(R.string.keep_alive_open_autostart))
        assertEquals(autoStart, shadowOf(activity).nextStartedActivity.component)
        tap(text(R.string.keep_alive_show_recents))
        // Recents is requested from the accessibility service as a global action, which is why the
        // service must be connected.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).globalActionsPerformed)
        // ViewModelProvider(activity) returns the instance the activity already holds, so the
        // state read is the page's own.
        val vm = androidx.lifecycle.ViewModelProvider(activity)[FloatbarManageViewModel::class.java]
        assertEquals(KeepAliveState(true, true, true), vm.readOnboardingState().keepAliveState)
    }

    @Test
    fun toolbarEditorRemovesPicksAndSaves() {
        // Three plugins exist but only Alpha and Beta are on the toolbar, which leaves Gamma free
        // to pick.
        plugins("Alpha", "Beta", "Gamma")
        FloatbarManager.saveToolbars(listOf(FloatingBarConfig(id = "t", name = "t", plugins = listOf("Alpha", "Beta"))))
        open()
        tap(text(R.string.float_island_plugin_manage))
        val remove = hasContentDescription(text(R.string.float_bar_remove_plugin))
        // There are two remove icons, one for each filled slot.
        awaitUntil("slots") { compose.onAllNodes(remove).fetchSemanticsNodes().size == 2 }

        // For example, removing the first slot (Alpha) and then picking Gamma yields [Gamma,
        // Beta]. The pick fills the emptied first slot rather than being appended.
        compose.onAllNodes(remove).onFirst().performClick()
        compose.onAllNodes(hasContentDescription(text(R.string.float_bar_add_plugin))).onFirst().performClick()
        awaitUntil("popup") { shown("Gamma") }
        tap("Gamma")
        tap(text(R.string.toolbar_editor_finish))
        // The saved list is polled, since the write lands some time after the finish tap.
        awaitUntil("saved") { FloatbarManager.getAllToolbars().single().plugins == listOf("Gamma", "Beta") }
        // After finishing, the page is back on the manage screen.
        assertTrue(shown(text(R.string.float_island_plugin_manage)))
    }

    /** The plugins the island's view model takes after a window change in [pkg]. */
    private fun islandPluginsIn(pkg: String, service: FastAccessibilityService): List<String> {
        // The window event tells the service which app is in the foreground.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })
        // The list is emptied first, so the wait below sees only what this view model fills in.
        floatbarState.update { it.copy(plugins = emptyList()) }
        val store = ViewModelStore()
        // Creating the view model fills floatbarState.plugins. Clearing its store afterwards ends
        // it, so the next call starts from a fresh one.
        ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[FloatbarViewModel::class.java]
        awaitUntil("island plugins") { floatbarState.value.plugins.isNotEmpty() }
        store.clear()
        // Every entry is expected to be a UserPlugin here; any other kind makes the cast throw.
        return floatbarState.value.plugins.map { (it as PluginUiData.UserPlugin).plugin.pluginId }
    }

    @Test
    fun appSelectionIsSavedWithTheToolbarAndDecidesWhereItApplies() {
        plugins("Alpha", "Beta")
        // Toolbar t has the default order and holds Alpha; toolbar u has order 1 and holds Beta.
        FloatbarManager.saveToolbars(listOf(
            FloatingBarConfig(id = "t", name = "t", plugins = listOf("Alpha")),
            FloatingBarConfig(id = "u", name = "u", plugins = listOf("Beta"), order = 1)
        ))
        // Installs a package so the app selector has an entry to show.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.reader"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.example.reader"; name = "Reader" }
        })
        val activity = open()
        val vm = androidx.lifecycle.ViewModelProvider(activity)[FloatbarManageViewModel::class.java]
        // The selector state names toolbar t, so the page edits that toolbar.
        vm.mutableAppSelectorState.value = FloatbarManageViewModel.AppSelectorState("t")
        // nothing in the manage page links here yet: the page is shown as its route would show it
        activity.setContent {
            CompositionLocalProvider(LocalNavHostController provides rememberNavController(), LocalFloatbarManageViewModel provides vm) {
                AppSelectorPage()
            }
        }
        awaitUntil("apps") { shown("com.example.reader") }
        tap("com.example.reader")
        tap(text(R.string.app_selector_mode_whitelist))
        tap(text(R.string.save))
        // first() is toolbar t, which sorts first by order.
        awaitUntil("saved") { FloatbarManager.getAllToolbars().first().targetApps == listOf("com.example.reader") }
        assertTrue(FloatbarManager.getAllToolbars().first().isWhitelist)
        // the island takes the first toolbar that applies to the app in the foreground
        val service = Robolectric.buildService(FastAccessibilityService::class.java).create().get()
        // Worked case: the reader is on t's whitelist, so t applies and the island shows Alpha.
        // The other app is not on that whitelist, so t is skipped and u, next by order, gives
        // Beta.
        assertEquals(listOf("Alpha"), islandPluginsIn("com.example.reader", service))
        assertEquals(listOf("Beta"), islandPluginsIn("com.example.other", service))
    }

    @Test
    fun quickSummonGuideShowsTheBrandAndMarksItLearned() {
        // MANUFACTURER is a static final field, so reflection overwrites it to make the guide pick
        // this brand's strings.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "samsung")
        open()
        tap(text(R.string.float_island_quick_summon))
        awaitUntil("guide") { shown(text(R.string.brand_samsung)) }
        assertTrue(shown(text(R.string.brand_tutorial_samsung)))
        // Learning is recorded just by opening the guide, with no further tap.
        awaitUntil("learned") { FloatbarManageOnboardingKv.instance.value.contains("\"hasLearnedQuickSummon\":true") }
    }

    @Test
    fun aiFeaturesPageStoresTheSwitchAndTheInput() {
        // The switch starts off and the input empty, so the assertions below can only pass through
        // the page's own writes.
        FloatbarAIFeaturesKv.switchKv.value = false
        FloatbarAIUserInputKv.userInputKv.value = ""
        val activity = open()
        activity.setContent {
            CompositionLocalProvider(LocalNavHostController provides rememberNavController()) { AIFeaturesPage() }
        }
        // Tapping the label turns the switch on, as checked just after the input is stored.
        tap("AI Features")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("in short")
        awaitUntil("stored") { FloatbarAIUserInputKv.userInputKv.value == "in short" }
        assertTrue(FloatbarAIFeaturesKv.switchKv.value)

        // the island's AI explain card asks with the input added, and not at all once switched off
        val asked = mutableListOf<String>()
        // Port 0 picks a free port. Every request body is recorded and answered with one fixed
        // candidate whose text is "ok".
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                asked += ex.requestBody.readBytes().decodeToString()
                val body = """{"candidates":[{"content":{"role":"model","parts":[{"text":"ok"}]}}]}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        // Points the provider's base URL at the local server so the card's request lands there.
        LlmProviderKv.setBaseUrl("gemini", "http://127.0.0.1:${server.address.port}/v1beta")
        val card = AiFeaturesViewModel()
        card.submitText("hola")
        awaitUntil("answer") { (card.uiState.value.figureOutState as? FigureOutState.Explain)?.result is AiResult.Success }
        // The single request must carry both the submitted text and the stored input. The failure
        // message prints the body.
        assertTrue(asked.single(), "hola" in asked.single() && "in short" in asked.single())
        // A second tap switches the feature off again.
        tap("AI Features")
        card.submitText("adios")
        // With the switch off, the card falls back to None and sends nothing, so the request count
        // stays 1.
        awaitUntil("off") { card.uiState.value.figureOutState is FigureOutState.None }
        assertEquals(1, asked.size)
        server.stop(0)
        // Restores the switch to on for later tests, because boot does not reset this store.
        FloatbarAIFeaturesKv.switchKv.value = true
    }
}
