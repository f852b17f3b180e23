/*
 * Runs the app's startup task to register the dynamic shortcut, then launches the shortcut's
 * intent twice. The first launch, without overlay permission, must show a toast and finish. The
 * second, with permission, must finish too and add an overlay window. Before launching, the test
 * saves a default global config and resets the process-wide floatbar state to collapsed. It then
 * polls Robolectric's window manager until the overlay view appears.
 */
package taldeto.fast.shortcut

import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowToast
import taldeto.fast.AppStartupTask
import taldeto.fast.MainApplication
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.R
import taldeto.fast.feature.floatbar.floatbarState
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig

/** The "expand floatbar" launcher shortcut: registered at start, it opens the island. */
@RunWith(RobolectricTestRunner::class)
class ShortcutExpandFloatbarTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun shortcutIsRegisteredAndOpensTheIslandOnlyWithOverlayPermission() {
        runStartupInitializers()
        // Invoking the startup task registers the dynamic shortcuts; single() then requires
        // exactly one.
        AppStartupTask(app, 3)()
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.single()
        assertEquals(app.getString(R.string.delegate_shortcut_expand_floatbar), shortcut.shortLabel)
        assertEquals(ShortcutExpandFloatbarActivity::class.java.name, shortcut.intent?.component?.className)
        // Saves the default floatbar settings, so the island opens from a known config.
        FloatbarManager.saveGlobalConfig(FloatingToolbarGlobalConfig())
        // the floatbar state lives for the process: start collapsed
        floatbarState.update { it.copy(floatbarExpanded = false) }
        // Runs the main-thread effects of the state update before the first launch.
        shadowOf(Looper.getMainLooper()).idle()

        val refused = Robolectric.buildActivity(ShortcutExpandFloatbarActivity::class.java, shortcut.intent).setup().get()
        assertEquals(app.getString(R.string.text_missing_overlay_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(refused.isFinishing)

        // The overlay permission is granted only for the second launch, so the first one exercises
        // the refusal path.
        ShadowSettings.setCanDrawOverlays(true)
        val opened = Robolectric.buildActivity(ShortcutExpandFloatbarActivity::class.java, shortcut.intent).setup().get()
        assertTrue(opened.isFinishing)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        // the activities' own windows are there too: the island is the overlay window
        val overlays = {
            windows.views.filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
        }
        // Advances looper time in up to 50 steps of 100 ms, stopping early once an overlay exists.
        repeat(50) { if (overlays().isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // single() requires exactly one overlay window, and that window must span the full width.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlays().single().layoutParams.width)
    }
}
