/*
 * Drives HandlingActivity with an ACTION_PROCESS_TEXT intent carrying "picked", after saving zero,
 * one or two ActionSendPlugins as the selected set. The test then checks which activity the app
 * starts. handOff saves the selection before building the activity, then advances the compose
 * clock so the delayed hand-off fires. nextStarted polls for the resulting intent because the
 * plugins run off the main thread.
 */
package taldeto.fast.plugin

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.HandlingActivity
import taldeto.fast.R
import taldeto.fast.bean.PluginCategory
import taldeto.fast.feature.main.MainActivity
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

/** Text from the selection menu reaches HandlingActivity, which runs 0, 1 or the chosen one of several plugins. */
@RunWith(RobolectricTestRunner::class)
class HandlingActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        // Runs the app's startup initializers before each test, ahead of any saveSelectedPlugins
        // call.
        runStartupInitializers()
    }

    /**
     * Every text field but the third is set to name, and the package is com.example.<name>. For
     * example, send("b") should start an intent for com.example.b, and the chooser test taps it by
     * the text "b".
     */
    private fun send(name: String) = LocalPlugin.ActionSendPlugin(
        name, name, "", name, "com.example.$name", listOf(PluginCategory.OTHER), null, null)

    private fun handOff(vararg plugins: LocalPlugin) {
        // With no plugins an empty list is saved rather than an empty group; the activity answers
        // this case with a toast and the main screen.
        PluginsManagerV2.instance.saveSelectedPlugins(
            if (plugins.isEmpty()) emptyList() else listOf(LocalPluginGroup("g", plugins.toList())))
        // built by hand, so finishing it does not destroy it while the plugin starts from it
        Robolectric.buildActivity(HandlingActivity::class.java,
            Intent(app, HandlingActivity::class.java).setAction(Intent.ACTION_PROCESS_TEXT)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "picked")).setup()
        // the hand-off starts after a short delay, on the composition's clock
        compose.mainClock.advanceTimeBy(100)
    }

    /** The plugins run on the app scope's IO threads: waits for the intent they start. */
    private fun nextStarted(): Intent {
        // Polls up to 150 rounds of 20 ms, about 3 seconds. Each round first drains the main
        // looper so that posted activity starts get recorded.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            // Takes the intent off Robolectric's started-activity queue, so each call returns a
            // different intent.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        error("no activity started")
    }

    @Test
    fun noPluginToastsAndOpensMainScreen() {
        handOff()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(app.getString(R.string.toast_no_matching_plugin), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun singlePluginRunsWithTheText() {
        handOff(send("a"))
        val intent = nextStarted()
        assertEquals("com.example.a", intent.`package`)
        assertEquals("picked", intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun severalPluginsAskThenRunTheChosenOne() {
        handOff(send("a"), send("b"))
        // With two plugins the activity shows a chooser; tapping "b" selects the second plugin.
        compose.onNodeWithText("b").performClick()
        val intent = nextStarted()
        assertEquals("com.example.b", intent.`package`)
        assertEquals("picked", intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
