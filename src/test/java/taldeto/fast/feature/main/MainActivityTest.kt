/*
 * Drives MainActivity under Robolectric, each test in its own sandbox given by a package under
 * SANDBOX in Config instrumentedPackages. boot registers the androidx.startup
 * InitializationProvider so the app's initializers run, installs BackendStandIn, installs a
 * launchable package plus one deeplink plugin that opens it, and seeds KV as a returning user so
 * no dialog blocks the screen unless a test resets those values. open launches and idles both the
 * main looper and Compose; tests then read view models on the activity or intents captured by the
 * shadow application.
 */
package taldeto.fast.feature.main

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import java.util.Locale
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAppTask
import proto.update.v1.UpdateServiceStandIn
import taldeto.android.util.LanguageUtil
import taldeto.fast.DialogData
import taldeto.fast.FeaturesShowedVersion
import taldeto.fast.R
import taldeto.fast.UserGuideShowedKv
import taldeto.fast.bean.PluginCategory
import taldeto.fast.feature.history.HistoryStatsActivity
import taldeto.fast.feature.mlkit.translate.recordModels
import taldeto.fast.feature.privacy.PrivacyKv
import taldeto.fast.feature.settings.HideInRecentSwitchKv
import taldeto.fast.feature.settings.SettingsActivity
import taldeto.fast.feature.update.AutomaticallyCheckCondition
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.RecentExecuteInfoV3
import taldeto.fast.kv.RecentExecutedManagerV3
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

/**
 * The launcher screen, one test per job of the main screen. Each test has its own sandbox (an
 * instrumented package holding no class): the app's initializers run once per sandbox, and the
 * backend host read there is the stand-in's.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Each test appends its own name to this prefix, so no two tests share a sandbox.
     */
    private companion object {
        const val SANDBOX = "taldeto.fast.feature.main.sandbox"
    }

    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pkg = "com.example.wiki"
    private val wiki = LocalPlugin.DeeplinkPlugin("wiki_search", "Wiki search", appName = "Wiki", appId = pkg,
        categories = listOf(PluginCategory.OTHER), iconUrl = null, deeplink = "https://w.example/?q=%s",
        replacement = "%s", specifiedAppId = pkg)

    @Before
    fun boot() {
        // Runs the initializers registered through the manifest's InitializationProvider.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        BackendStandIn.install()
        // an installed, launchable app, and one plugin that opens it
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Wikipedia" }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        // A MAIN action plus LAUNCHER category filter makes the package launchable.
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // a returning user (presets installed before) who agreed, saw this version's notes and
        // checked for updates just now
        AutoInstallKv.instance.putBoolean("isAutoInstall", false)
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("Search", listOf(wiki))))
        PrivacyKv.instance.value = true
        UserGuideShowedKv.instance.putBoolean("isShowed", true)
        // Equal to the version the tests treat as installed, so no what's-new dialog shows by
        // default.
        FeaturesShowedVersion.featuresShowedVersion = "3.0.0"
        // The last automatic check is now, so an update check is not due.
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", System.currentTimeMillis())
    }

    /** The app's language setting also sets the JVM's default locale: put it back for other tests. */
    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * JUnit makes a new instance for each test, so this holds the locale as it was before that
     * test ran.
     */
    private val locale: Locale = Locale.getDefault()

    /**
     * The default intent launches the activity with no action or extras.
     */
    private fun open(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Checks before idling; 250 tries with a 20 ms sleep each.
        repeat(250) { if (condition()) return; idle(); Thread.sleep(20) }
        error("timed out")
    }

    /**
     * Formats the string resource with the given arguments, as the screen itself does.
     */
    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)

    /**
     * Takes the next started activity off the queue; a second call returns the one after it.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.privacyGateThenGuideTabsAndHandedText"])
    fun privacyGateThenGuideTabsAndHandedText() {
        // Reset to first-run values, so the privacy gate and the guide both appear.
        PrivacyKv.instance.value = false
        UserGuideShowedKv.instance.putBoolean("isShowed", false)
        // Shared text arrives as ACTION_SEND with EXTRA_TEXT and must end up in the search field.
        val activity = open(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, "hello"))
        compose.onNodeWithText(text(R.string.agree)).performClick()
        idle()
        assertTrue(PrivacyKv.instance.value)
        // first start: the guide, after which this version's notes count as seen
        assertTrue(activity.userGuideVm.dialogData.value is DialogData.NewUserGuideDialogData)
        // The guide also records the current version, so the update notes will not show after it.
        assertEquals("3.0.0", FeaturesShowedVersion.featuresShowedVersion)
        activity.userGuideVm.onDismissGuideRequest()
        // All four tabs must exist once the guide is dismissed.
        for (tab in listOf(R.string.homepage, R.string.plugin_activity_name, R.string.task, R.string.translate)) {
            compose.onNodeWithText(text(tab)).assertExists()
        }
        assertEquals("hello", activity.mainVm.searchFieldFlow.value.text)
        compose.onNodeWithText(text(R.string.task)).performClick()
        // the chosen tab is stored on IO after the tab has changed
        waitFor { SelectedControlPanelType.instance.value == ControlPanelItemType.Task.name }
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.translateTabTranslatesTheTypedText"])
    fun translateTabTranslatesTheTypedText() {
        // Makes the en and zh models available; the awaited output names that language pair.
        recordModels("en", "zh")
        open()
        compose.onNodeWithText(text(R.string.translate)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("hello")
        waitFor { compose.onAllNodesWithText("[en→zh] hello").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.whatsNewOnlyAfterAVersionChange"])
    fun whatsNewOnlyAfterAVersionChange() {
        // An older seen version means this start must show the update notes.
        FeaturesShowedVersion.featuresShowedVersion = "2.4.0"
        val updated = open()
        assertTrue(updated.userGuideVm.dialogData.value is DialogData.UpdateFeaturesExhibitionDialogData)
        compose.onNodeWithText(text(R.string.update_features_exhibition_content, "3.0.0")).assertExists()
        assertEquals("3.0.0", FeaturesShowedVersion.featuresShowedVersion)
        // A second launch after the version was recorded shows no dialog.
        assertNull(open().userGuideVm.dialogData.value)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.homepageListsMatchesAndRunsThePlugin"])
    fun homepageListsMatchesAndRunsThePlugin() {
        val activity = open()
        activity.mainVm.setSelectedType(ControlPanelItemType.Homepage)
        compose.onNode(hasSetTextAction()).performTextInput("wiki")
        // "wiki" must match both the plugin name and the installed app's label.
        waitFor { activity.homepageVm.pluginMatchesFlow.value.isNotEmpty() && activity.homepageVm.appMatchesFlow.value.isNotEmpty() }
        compose.onAllNodesWithText("Wikipedia").onFirst().assertExists()
        compose.onAllNodesWithText("Wiki search").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val run = started()
        // The plugin runs as a VIEW intent restricted to the plugin's app package.
        assertEquals(Intent.ACTION_VIEW, run.action)
        assertEquals(pkg, run.`package`)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.historyOverlayRerunsEditsDeletesAndViewsAll"])
    fun historyOverlayRerunsEditsDeletesAndViewsAll() {
        // Two recent runs of the same plugin, "cats" and "dogs".
        RecentExecutedManagerV3.replaceRecords(listOf(RecentExecuteInfoV3("cats", "wiki_search", "Wiki search"),
            RecentExecuteInfoV3("dogs", "wiki_search", "Wiki search")))
        val activity = open()
        activity.mainVm.setSelectedType(ControlPanelItemType.Homepage)
        idle()
        // The last clickable node with an empty content description opens the history overlay; the
        // lambda re-queries because the tree changes between uses.
        val trail = { compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast() }
        trail().performClick()
        waitFor { activity.historyVm.historyFlow.value.size == 2 }
        // the overlay scrolls, so rows may lie outside the small test screen: act on semantics
        compose.onNodeWithText("cats").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // "%s" replaced by "cats", the input of the tapped record.
        assertEquals(Uri.parse("https://w.example/?q=cats"), started().data)

        trail().performClick()
        idle()
        // A long press puts the record's input into the search field instead of running it.
        compose.onNodeWithText("dogs").performSemanticsAction(SemanticsActions.OnLongClick)
        idle()
        assertEquals("dogs", activity.mainVm.searchFieldFlow.value.text)

        // Clears the search text before the overlay is opened again.
        activity.mainVm.searchFieldState.value = androidx.compose.ui.text.input.TextFieldValue()
        idle()
        trail().performClick()
        waitFor { activity.historyVm.historyFlow.value.size == 2 }
        // The clickable child of the "cats" row deletes that record, leaving only "dogs".
        compose.onNode(hasClickAction() and hasParent(hasText("cats"))).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { activity.historyVm.historyFlow.value.map { it.recentExecute.input } == listOf("dogs") }
        // The view-all label is formatted with the remaining count of 1.
        compose.onNodeWithText(text(R.string.fab_menu_item_view_all, 1)).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(HistoryStatsActivity::class.java.name, started().component!!.className)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.trailingPanelItemOpensSettings"])
    fun trailingPanelItemOpensSettings() {
        open()
        // The one clickable node with empty text that is not the text field.
        compose.onNode(hasText("") and hasClickAction() and !hasSetTextAction()).performClick()
        assertEquals(SettingsActivity::class.java.name, started().component!!.className)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.newerVersionPromptsAndOpensTheDownloadPage"])
    fun newerVersionPromptsAndOpensTheDownloadPage() {
        // A last-check time of 0 makes the automatic check due at launch.
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", 0L)
        UpdateServiceStandIn.publish("3.1.0", "- Faster search")
        val activity = open()
        waitFor { activity.updateVm.response.value != null }
        compose.onNodeWithText("${text(R.string.new_version)} 3.1.0").assertExists()
        // The notes are published with a leading "- ", hence the substring match.
        compose.onNodeWithText("Faster search", substring = true).assertExists()
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        // Confirming opens the download page and clears the pending response.
        assertEquals(Uri.parse("https://downloads.example?download=true"), started().data)
        assertNull(activity.updateVm.response.value)

        // a mandatory update cannot be dismissed; an optional one can
        UpdateServiceStandIn.publish("3.2.0", "- More", force = true)
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", 0L)
        activity.updateVm.checkForUpdates(AutomaticallyCheckCondition.mainActivity)
        waitFor { activity.updateVm.response.value != null }
        // Cancelling a mandatory update leaves the response in place.
        activity.updateVm.cancel()
        assertEquals("3.2.0", activity.updateVm.response.value?.latestVersion)
        UpdateServiceStandIn.publish("3.2.1", "- Less")
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", 0L)
        activity.updateVm.checkForUpdates(AutomaticallyCheckCondition.mainActivity)
        waitFor { activity.updateVm.response.value?.latestVersion == "3.2.1" }
        // Cancelling an optional update clears it.
        activity.updateVm.cancel()
        assertNull(activity.updateVm.response.value)

        // the installed version or an older one prompts nothing; the check then waits six hours
        UpdateServiceStandIn.publish("3.0.0", "-")
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", 0L)
        activity.updateVm.checkForUpdates(AutomaticallyCheckCondition.mainActivity)
        // shouldCheck turns false once this check has recorded its time, even though nothing was
        // offered.
        waitFor { !AutomaticallyCheckCondition.mainActivity.shouldCheck() }
        idle()
        assertNull(activity.updateVm.response.value)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.baseActivityAppliesLanguageRecentsAndPageAnalytics"])
    fun baseActivityAppliesLanguageRecentsAndPageAnalytics() {
        // commit writes synchronously, so the language is stored before the activity is created.
        LanguageUtil.preferences.edit().putString("language_key", "zh").commit()
        HideInRecentSwitchKv.instance.setHideInRecent(true)
        val task = ShadowAppTask.newInstance()
        // The shadow ActivityManager returns this task, whose recents flag is checked below.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // The stored language is applied to the activity's configuration.
        assertEquals("zh", controller.get().resources.configuration.locales[0].language)
        assertTrue(shadowOf(task).isExcludedFromRecents)
        // Pausing logs the page pause event; the resume event was logged by setup.
        controller.pause()
        waitFor { Firebase.analytics.events.map { it.name }.containsAll(listOf("page_resume", "page_pause")) }
    }
}
