/*
 * Exercises SettingsActivity under Robolectric and Compose in three ways. Switches are tapped and
 * then read back through the stores and helpers the app uses. Each navigation item is checked by
 * the next activity it starts. The customize sheet and its view model are checked against
 * PluginRowCountKv, BatchExecuteSwitchKv and PluginPageStyleManager. open() drains both the main
 * looper and Compose before any query, and tap() scrolls a label into view before clicking it. The
 * After hook restores every store the tests write: all switches off, a row count of 5, the
 * vertical card style and an empty default engine.
 */
package taldeto.fast.feature.settings

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowToast
import taldeto.fast.R
import taldeto.fast.bean.withSplitScreenFlag
import taldeto.fast.bean.PluginCategory
import taldeto.fast.feature.auth.AuthActivity
import taldeto.fast.feature.main.DefaultEngineKv
import taldeto.fast.feature.management.PluginManageActivity
import taldeto.fast.feature.mlkit.translate.manage.TranslateManageActivity
import taldeto.fast.feature.settings.customize.PluginPageStyle
import taldeto.fast.feature.settings.iconpack.IconPackPickerActivity
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

/** The settings screen: its switches, the screens it opens, and the plugin-page customize sheet. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    /** The stores outlive the test (one process), so the switches go back to their defaults. */
    @After
    fun defaults() {
        listOf(SplitScreenSwitchKv, KeepTextAfterExecuted, ForceEnBoardSwitchKv.instance, HideInRecentSwitchKv.instance,
            BatchExecuteSwitchKv.getInstance()).forEach { it.value = false }
        // 5 is the starting value the customize test relies on, where one + click must give 6.
        PluginRowCountKv.getInstance().value = 5
        PluginPageStyleManager.setCurrentStyle(PluginPageStyle.VERTICAL_CARD)
        DefaultEngineKv.instance.putString("engine_name", "")
    }

    private fun open(): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The looper is drained first and then Compose, so posted work and the recomposition it
        // causes both finish before the first query.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        return activity
    }

    private fun tap(label: Int) {
        // Scrolling first lets the test reach items that are below the visible part of the list.
        compose.onNodeWithText(app.getString(label)).performScrollTo().performClick()
        compose.waitForIdle()
    }

    @Test
    fun switchesAreStoredWhereTheAppReadsThem() {
        // Hiding from recents acts on the app's tasks, so a shadow task is registered before
        // opening, to observe its excluded flag afterwards.
        val task = ShadowAppTask.newInstance()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        open()
        tap(R.string.split_screen)
        tap(R.string.keep_text_after_executed)
        tap(R.string.force_enboard)
        tap(R.string.hide_in_recent)
        // With split screen on, withSplitScreenFlag adds FLAG_ACTIVITY_LAUNCH_ADJACENT. Starting
        // from 0, the result is exactly that flag.
        assertEquals(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT, withSplitScreenFlag(0))
        assertTrue(KeepTextAfterExecuted.isEnabled())
        assertTrue(ForceEnBoardSwitchKv.instance.value)
        assertTrue(shadowOf(task).isExcludedFromRecents)
    }

    @Test
    fun itemsOpenTheirScreens() {
        val activity = open()
        // nextStartedActivity consumes the intent it returns, so each check sees only the activity
        // started by its own tap.
        for ((label, screen) in listOf(
            R.string.manage_engines to PluginManageActivity::class.java,
            R.string.icon_pack to IconPackPickerActivity::class.java,
            R.string.translate_manage_title to TranslateManageActivity::class.java,
            R.string.account_sign_in to AuthActivity::class.java,
        )) {
            tap(label)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        compose.onNodeWithText("3.0.0", substring = true).performScrollTo()
        tap(R.string.settings_check_update)
        // Each poll idles the main looper, for up to 10 s, until the latest toast is the
        // update-finished message.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_check_finished)
        }
    }

    @Test
    fun customizeSheetSetsWhatThePluginsTabShows() {
        // A single group holding one deeplink plugin is saved, so the default-engine picker has
        // Wiki search to offer.
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("Search", listOf(LocalPlugin.DeeplinkPlugin(
            "wiki_search", "Wiki search", appName = "Wiki", appId = "com.example.wiki", categories = listOf(PluginCategory.OTHER),
            iconUrl = null, deeplink = "https://w.example/?q=%s", replacement = "%s", specifiedAppId = "com.example.wiki")))))
        val activity = open()
        tap(R.string.default_engine)
        compose.onNodeWithText(app.getString(R.string.skip_engine)).performClick()
        compose.onNodeWithText("Wiki search").performClick()
        // The engine choice is written asynchronously, so the test waits for the stored name.
        compose.waitUntil(5_000) { DefaultEngineKv.instance.getString("engine_name", "") == "Wiki search" }
        compose.onNodeWithText(app.getString(R.string.shown_batch_processing_icon)).performClick()
        // One + click raises the row count by one, from the restored 5 to 6.
        compose.onNodeWithContentDescription("+").performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BatchExecuteSwitchKv.getInstance().value)
        assertEquals(6, PluginRowCountKv.getInstance().value)
        // the Plugins tab lays its groups out from this state
        compose.waitUntil(5_000) { activity.pluginPageCustomizeViewModel.uiStateFlow.value.pluginRowCount == 6 }
        assertTrue(activity.pluginPageCustomizeViewModel.uiStateFlow.value.showBatchEntrance)
    }

    @Test
    fun rowCountStaysWithinFourToTenAndStyleIsPickedByPosition() {
        val vm = open().pluginPageCustomizeViewModel
        // Counts are clamped to 4..10: 12 is stored as 10, and 2 is stored as 4.
        vm.onPageCountChanged(12)
        assertEquals(10, PluginRowCountKv.getInstance().value)
        vm.onPageCountChanged(2)
        assertEquals(4, PluginRowCountKv.getInstance().value)
        // The style is picked by page index, which is taken to equal the enum ordinal.
        vm.onPageIndexChanged(PluginPageStyle.SIMPLE_CARD.ordinal)
        assertEquals(PluginPageStyle.SIMPLE_CARD, PluginPageStyleManager.getCurrentStyle())
    }
}
