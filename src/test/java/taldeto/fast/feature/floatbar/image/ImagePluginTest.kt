/*
 * Drives one image plugin through the floating island. The plugin is saved as the only one on a
 * single toolbar, and the accessibility service is connected. Tapping the plugin must take a
 * screenshot and request the circle-crop screen with the screenshot's file path. After a crop drag
 * and the plugin's button, the plugin's state must be Success and an ACTION_SEND intent must carry
 * a content uri from the app's file provider. Waits poll the looper and compose together, because
 * the work crosses threads and windows.
 */
package taldeto.fast.feature.floatbar.image

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import taldeto.fast.MainApplication
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.feature.accessibility.FastAccessibilityService
import taldeto.fast.feature.accessibility.ScreenshotBitmapShadow
import taldeto.fast.feature.accessibility.ScreenshotShadow
import taldeto.fast.feature.accessibility.prepareScreenshot
import taldeto.fast.feature.floatbar.FloatbarDelegate
import taldeto.fast.feature.floatbar.floatbarState
import taldeto.fast.feature.floatbar.floatbarStateFlow
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin

/** An image plugin from the island: accessibility screenshot, crop, then the plugin gets a content uri. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenshotShadow::class, ScreenshotBitmapShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePluginTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    /**
     * Polls up to 200 times. Each round advances the main looper by 100 ms and lets compose
     * settle, so the wait covers about 20 s of fake time. The short real sleep lets background
     * threads progress between rounds. If the check never passes, the test fails with the label.
     */
    private fun awaitUntil(what: String, check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
            if (check()) return
            Thread.sleep(10)
        }
        error("timed out: $what")
    }

    /**
     * Builds one event with both down time and event time set to now and no meta state. It is
     * delivered straight to the view, bypassing the window's input dispatch.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * Walks the view tree depth-first and collects every Button in child order. A view that is
     * neither a Button nor a ViewGroup adds nothing.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun screenshotIsCroppedAndSharedAsAContentUri() {
        runStartupInitializers()
        // The island is an overlay window, so the permission to draw over other apps is granted
        // before it can appear.
        ShadowSettings.setCanDrawOverlays(true)
        val plugin = LocalPlugin.ImageProcessPlugin(
            pluginId = "lens", pluginName = "Lens", appName = "Fast", appId = app.packageName,
            categories = emptyList(), iconUrl = null
        )
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("test", listOf(plugin))))
        FloatbarManager.saveToolbars(listOf(FloatingBarConfig(id = "t", name = "t", plugins = listOf("lens"))))
        FloatbarManager.saveGlobalConfig(FloatingToolbarGlobalConfig(persistentBallEnabled = false))
        // The island starts collapsed but visible, so requestExpand below is what opens it.
        floatbarState.update { it.copy(floatbarExpanded = false, isVisible = true) }
        val service = Robolectric.buildService(FastAccessibilityService::class.java).create()
        // buildService().create() does not call onServiceConnected, and the method is protected,
        // so reflection invokes it to run the service's connect-time setup.
        ReflectionHelpers.callInstanceMethod<Unit>(service.get(), "onServiceConnected")

        // The screenshot is prepared before the tap that asks for it.
        prepareScreenshot()
        FloatbarDelegate.requestExpand()
        awaitUntil("island") { compose.onAllNodes(hasText("Lens")).fetchSemanticsNodes().isNotEmpty() }
        // The clickable child of the node labelled "Lens" is the plugin's button on the island.
        compose.onAllNodes(hasClickAction() and hasParent(hasText("Lens"))).onFirst().performClick()

        // the island steps aside for the screenshot, then the crop screen is asked for
        var cropIntent: Intent? = null
        awaitUntil("crop request") {
            // Each nextStartedActivity call pops one intent and returns null when none are left.
            // The sequence therefore drains every intent started so far and keeps the crop
            // request; any other intents are dropped.
            cropIntent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == FloatbarCircleCropActivity::class.java.name }
            cropIntent != null
        }
        // The crop screen receives the screenshot as a file path, and that file must already exist
        // on disk.
        val screenshot = cropIntent!!.getStringExtra(FloatbarCircleCropActivity.EXTRA_SCREENSHOT_PATH)!!
        assertTrue(java.io.File(screenshot).exists())
        val crop = Robolectric.buildActivity(FloatbarCircleCropActivity::class.java, cropIntent).setup().get()
        // The touch target is the second child of the content root's first child.
        val overlay = (crop.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)
        // The drag runs from (20, 30) to (160, 200), which marks out the crop region before the
        // plugin is chosen.
        touch(overlay, MotionEvent.ACTION_DOWN, 20f, 30f)
        touch(overlay, MotionEvent.ACTION_MOVE, 160f, 200f)
        touch(overlay, MotionEvent.ACTION_UP, 160f, 200f)
        // single() fails unless exactly one button on the crop screen carries the plugin's name.
        buttons(crop.window.decorView).single { it.text == "Lens" }.performClick()

        awaitUntil("shared") { floatbarStateFlow.value.pluginStates["lens"] is ExecuteState.Success }
        // Drains the started activities again, this time up to the first ACTION_SEND. first()
        // throws if no share was started.
        val share = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_SEND }
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        assertEquals(app.packageName, share.`package`)
        // Destroys the service so its connection does not outlive this test.
        service.destroy()
    }
}
