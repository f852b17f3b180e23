/*
 * Drives the plugin store against the backend booted by bootWithBackend, both from the add dialog
 * of the manage page and from the full-page PluginStoreActivity. Each test starts with one empty
 * group named Work, and results are read back with stored(), a map from each group's name to its
 * plugin ids in order. The tests cover a typed search that narrows the dialog's list, a type
 * filter on the full page with adding to Work or to a new group, and a custom deeplink plugin that
 * is saved locally and recorded by SubmissionServiceStandIn. shows() polls the semantics tree for
 * up to 5 s.
 */
package taldeto.fast.feature.store

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import proto.submission.v1.SubmissionServiceStandIn
import taldeto.fast.ext.appsCache
import taldeto.fast.feature.management.PluginManageActivity
import taldeto.fast.feature.store.fullpage.PluginStoreActivity
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

/** The store against the backend stand-in: the dialog of the manage page and the full page. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [STORE_SANDBOX])
class PluginStoreActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        bootWithBackend()
        // Starting from one empty Work group lets each test compare the whole stored map exactly.
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("Work", emptyList())))
    }

    private fun shows(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Taps a row by its click action: the dialogs are small on the test screen. */
    private fun tap(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * A group with no plugins maps to an empty list. The ids keep their stored order.
     */
    private fun stored() = PluginsManagerV2.loadGroups().associate { g -> g.groupName to g.plugins.map { it.pluginId } }

    @Test
    fun storeDialogSearchesWithTheTypedQueryAndAddsTheChoice() {
        ActivityScenario.launch<PluginManageActivity>(Intent(app, PluginManageActivity::class.java))
        compose.onNodeWithContentDescription("Add a plugin to Work").performClick()
        // Google is listed before any search, so its absence later shows the query narrowed the
        // list.
        shows("Google")

        compose.onNode(hasSetTextAction()).performTextInput("wiki")
        // The IME action submits the query. The test then expects exactly one result, with Google
        // gone.
        compose.onNode(hasSetTextAction()).performImeAction()
        shows("1 plugins found")
        compose.onNodeWithText("Google").assertDoesNotExist()
        tap("Wikipedia")
        compose.onNodeWithText("Save").performClick()
        // The choice is stored only after both Save and Save and exit. Work then holds
        // wikipedia_search alone.
        compose.onNodeWithText("Save and exit").performClick()
        compose.waitForIdle()
        assertEquals(mapOf("Work" to listOf("wikipedia_search")), stored())
    }

    @Test
    fun fullPageFiltersByTypeAndAddsToAGroupOrANewOne() {
        ActivityScenario.launch<PluginStoreActivity>(Intent(app, PluginStoreActivity::class.java))
        // the type labels are the Chinese names first
        shows("分享")
        // Picking this type filter must hide plugins of other types, so Google disappears.
        compose.onNodeWithText("分享").performScrollTo().performClick()
        shows("Send by Gmail")
        compose.onNodeWithText("Google").assertDoesNotExist()

        compose.onNodeWithText("Send by Gmail").performClick()
        compose.onNodeWithText("Work").performClick()
        // The first plugin is added to the existing Work group. The second goes to a group created
        // from the same sheet.
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("Save to Keep").performClick()
        compose.onNodeWithText("Create preset group").performClick()
        // Among the editable fields, the name field is picked out by its Group name text.
        compose.onNode(hasSetTextAction() and hasText("Group name")).performTextInput("Notes")
        compose.onNodeWithText("Confirm").performClick()
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()
        // Work holds gmail_share and the new Notes group holds keep_share, so each add went to its
        // own group.
        assertEquals(mapOf("Work" to listOf("gmail_share"), "Notes" to listOf("keep_share")), stored())
    }

    @Test
    fun customDeeplinkIsAddedToAGroupAndSubmitted() {
        // An installed app with a label and an icon is registered, so the app chooser has Notes to
        // offer.
        val notes = ApplicationInfo().apply { packageName = "com.example.notes"; name = "Notes"; nonLocalizedLabel = "Notes" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = notes.packageName; applicationInfo = notes })
        shadowOf(app.packageManager).setApplicationIcon(notes.packageName, ColorDrawable())
        // appsCache is cleared so the app list is read again and includes the package just
        // installed.
        appsCache = null
        ActivityScenario.launch<PluginStoreActivity>(Intent(app, PluginStoreActivity::class.java))
        shows("Google")

        compose.onNodeWithContentDescription("Add Plugin").performClick()
        compose.onNode(hasSetTextAction() and hasText("Plugin name")).performTextInput("Notes search")
        compose.onNodeWithText("Please choose an app").performClick()
        shows("Notes")
        tap("Notes")
        compose.onNode(hasSetTextAction() and hasText("Link", substring = true)).performTextInput("notes://find?q=QUERY")
        compose.onNode(hasSetTextAction() and hasText("Placeholder", substring = true)).performTextInput("QUERY")
        // With sharing turned on, adding the plugin also submits it to the store. The wait below
        // watches for that submission.
        compose.onNodeWithText("Share it with the plugin store").performClick()
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Work").performClick()
        compose.onNodeWithText("Add").performClick()
        // Submission is asynchronous, so the test waits until a submission with this plugin name
        // is recorded.
        compose.waitUntil(5000) { SubmissionServiceStandIn.submitted.any { it.name == "Notes search" } }

        // The two single() calls check that Work is the only group and that it holds only the new
        // plugin.
        val added = PluginsManagerV2.loadGroups().single().plugins.single() as LocalPlugin.DeeplinkPlugin
        assertEquals(listOf("Notes search", "com.example.notes", "notes://find?q=QUERY", "QUERY"),
            listOf(added.pluginName, added.appId, added.deeplink, added.replacement))
        val sent = SubmissionServiceStandIn.submitted.last()
        // The submission carries the same link and package as the saved plugin, with
        // requiresTextInput true.
        assertEquals(listOf("notes://find?q=QUERY", "com.example.notes", "true"),
            listOf(sent.deeplink, sent.appPackageName, sent.requiresTextInput.toString()))
        // The add-by-link form has closed after the plugin was added.
        compose.onNodeWithText("Add a plugin by link").assertDoesNotExist()
    }
}
