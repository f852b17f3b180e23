/*
 * Drives PluginManageActivity through Compose semantics in the STORE_SANDBOX Robolectric sandbox,
 * with bootWithBackend run before each test. launch writes groups through PluginsManagerV2 before
 * starting the screen, so the screen loads them; stored() reads them back. Together the tests show
 * that edits stay in memory until "Save and exit" writes them and notifies
 * PluginChangedDispatcher. Back with unsaved edits asks first, drags move plugins and groups, and
 * a target plugin id opens its edit sheet.
 */
package taldeto.fast.feature.management

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import taldeto.android.util.BaseEventHandler
import taldeto.fast.bean.PluginCategory
import taldeto.fast.ext.appsCache
import taldeto.fast.feature.main.PluginChangedDispatcher
import taldeto.fast.feature.store.STORE_SANDBOX
import taldeto.fast.feature.store.bootWithBackend
import taldeto.fast.feature.store.link
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

/** PluginManageActivity: group edits, the plugin edit sheet, save and leaving unsaved. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [STORE_SANDBOX])
class PluginManageActivityTest {
    /**
     * The activity is launched by ActivityScenario, not by the rule, so an empty rule is used only
     * to find and drive its composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() = bootWithBackend()

    /**
     * Groups are saved before the intent is built, so the screen reads them on first load; target,
     * when given, goes in as key_target_plugin_id.
     */
    private fun launch(vararg groups: LocalPluginGroup, target: String? = null): ActivityScenario<PluginManageActivity> {
        PluginsManagerV2.saveSelectedPlugins(groups.toList())
        val intent = Intent(app, PluginManageActivity::class.java)
        target?.let { intent.putExtra("key_target_plugin_id", it) }
        // Waits for the first composition before the caller looks up nodes.
        return ActivityScenario.launch<PluginManageActivity>(intent).also { compose.waitForIdle() }
    }

    /**
     * Map equality ignores order, and groups with the same name collapse into one entry, so these
     * checks compare contents only.
     */
    private fun stored() = PluginsManagerV2.loadGroups().associate { g -> g.groupName to g.plugins.map { it.pluginName } }

    @Test
    fun groupEditsAreSavedAndAnnounced() {
        val scenario = launch(LocalPluginGroup("Work", listOf(link("a", "Alpha"))), LocalPluginGroup("Old", emptyList()))
        var announced = 0
        PluginChangedDispatcher.instance.addHandler(object : BaseEventHandler<Unit> {
            // Counts every dispatched event and returns false.
            override fun handleEvent(event: Any?): Boolean = false.also { announced++ }
        })

        compose.onNodeWithText("Add group").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Home")
        compose.onNodeWithText("Confirm").performClick()
        // a tap on a header renames the group
        compose.onNodeWithText("Old (0)").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Later")
        compose.onNodeWithText("Done").performClick()
        compose.onNodeWithContentDescription("Delete group Work").performClick()
        compose.onNodeWithText("Done").performClick()
        compose.onNodeWithText("Later (0)").assertExists()
        // Before saving, storage still holds the launch groups: the add, the rename and the delete
        // all happened in memory.
        assertEquals(mapOf("Work" to listOf("Alpha"), "Old" to emptyList<String>()), stored())

        compose.onNodeWithText("Save and exit").performClick()
        compose.waitForIdle()
        // After the save, Work and its plugin are gone, Old is stored as Later, and Home is added.
        assertEquals(mapOf("Later" to emptyList<String>(), "Home" to emptyList()), stored())
        assertTrue(announced > 0)
        var handler: BaseEventHandler<Unit>? = null
        // The view model's handler is captured while the activity exists, so its removal can be
        // checked after close.
        scenario.onActivity { assertTrue(it.isFinishing); handler = it.vm.pluginChangedHandler }
        // the closed screen's view model no longer hears plugin changes
        scenario.close()
        // Closing the scenario destroys the activity, and its handler must no longer be
        // registered.
        assertFalse(PluginChangedDispatcher.instance.handlers.contains(handler))
    }

    @Test
    fun draggingAPluginBelowTheNextHeaderMovesItIntoThatGroup() {
        launch(LocalPluginGroup("Work", listOf(link("a", "Alpha"))), LocalPluginGroup("Home", emptyList()))
        // Matching the clickable node avoids other nodes that show the same text.
        compose.onNode(hasText("Alpha") and hasClickAction()).performTouchInput {
            down(center)
            // Twenty 6-pixel moves drag 120 pixels down, past the Home header, so the counts
            // become Home (1) and Work (0).
            repeat(20) { moveBy(Offset(0f, 6f)) }
            up()
        }
        compose.onNodeWithText("Home (1)").assertExists()
        compose.onNodeWithText("Work (0)").assertExists()
    }

    @Test
    fun draggingAGroupInTheReorderDialogChangesTheSavedOrder() {
        launch(LocalPluginGroup("Work", listOf(link("a", "Alpha"))), LocalPluginGroup("Home", emptyList()))
        // A long press on a header opens the reorder dialog, whose rows read "Work(1)" with no
        // space.
        compose.onNodeWithText("Work (1)").performTouchInput { longClick() }
        compose.onNodeWithText("Work(1)").performTouchInput {
            down(center)
            // 180 pixels down moves Work below Home.
            repeat(30) { moveBy(Offset(0f, 6f)) }
            up()
        }
        compose.onNodeWithText("Confirm").performClick()
        compose.onNodeWithText("Save and exit").performClick()
        compose.waitForIdle()
        // A list is compared here, so unlike stored() the saved order counts.
        assertEquals(listOf("Home", "Work"), PluginsManagerV2.loadGroups().map { it.groupName })
    }

    @Test
    fun leavingWithUnsavedChangesAsksFirst() {
        val scenario = launch(LocalPluginGroup("Work", emptyList()))
        compose.onNodeWithText("Add group").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Home")
        compose.onNodeWithText("Confirm").performClick()

        // Back goes through the dispatcher, the path that asks before leaving unsaved edits.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Quit without saving?").assertExists()
        compose.onNodeWithText("Quit").performClick()
        compose.waitForIdle()
        scenario.onActivity { assertTrue(it.isFinishing) }
        // Quitting discards the added Home group.
        assertEquals(mapOf("Work" to emptyList<String>()), stored())
    }

    @Test
    fun editSheetRenamesAndPicksTheAppThatOpensTheDeeplink() {
        // one installed browser handles the plugin's https deeplink
        val browser = ApplicationInfo().apply { packageName = "com.example.browser"; name = "Browser"; nonLocalizedLabel = "Browser" }
        // The browser must be an installed package with an icon before the picker can list it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = browser.packageName; applicationInfo = browser })
        shadowOf(app.packageManager).setApplicationIcon(browser.packageName, ColorDrawable())
        // Registers the browser as able to handle this VIEW intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://s.example/?q=q")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = browser.packageName; name = "Main"; applicationInfo = browser } })
        // The cache is cleared after the package manager is set up and before the screen starts.
        appsCache = null
        launch(LocalPluginGroup("Work", listOf(link("a", "Alpha"))), target = "a")

        // Both conditions single out the name field among the text inputs.
        compose.onNode(hasSetTextAction() and hasText("Alpha")).performTextReplacement("Alpha 2")
        compose.onNodeWithText("Not specified: the system chooses the app").performClick()
        // Waits up to 5000 ms for the Browser entry to appear in the picker.
        compose.waitUntil(5000) { compose.onAllNodesWithText("Browser").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Browser").performClick()
        // Save only closes the sheet, and "Save and exit" is what persists the change.
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Save and exit").performClick()
        compose.waitForIdle()

        val saved = PluginsManagerV2.loadGroups().single().plugins.single() as LocalPlugin.DeeplinkPlugin
        assertEquals("Alpha 2" to "com.example.browser", saved.pluginName to saved.specifiedAppId)
    }

    @Test
    fun editSheetFillsAWebhooksFixedParams() {
        // The single fixed parameter, token, fills the {token} slot in the URL.
        val config = """{"id":"w","name":"W","version":1,"method":"GET","url_template":"https://h.example/{token}",
            "queries_template":{},"headers_template":{},"body_template":{},"body_format":"json",
            "fixed_params":[{"key":"token","position":"URL","description":"API token"}],"dynamic_params":[]}"""
        val hook = LocalPlugin.WebhookPlugin("w", "Hook", "", "Hook", "", listOf(PluginCategory.OTHER), null, config)
        launch(LocalPluginGroup("Work", listOf(hook)), target = "w")

        // the second field, after the plugin's name
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("s3cret")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Save and exit").performClick()
        compose.waitForIdle()

        val saved = PluginsManagerV2.loadGroups().single().plugins.single() as LocalPlugin.WebhookPlugin
        // The typed text becomes the fixed parameter's value.
        assertEquals("s3cret", saved.fixedParams.single().value)
    }
}
