package taldeto.fast.plugin

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldeto.fast.HandlingActivity
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

@RunWith(RobolectricTestRunner::class)
class DebugTmpTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @Test
    fun dbg() {
        val app: Application = ApplicationProvider.getApplicationContext()
        startApp()
        PluginsManagerV2.instance.saveSelectedPlugins(emptyList())
        val c = Robolectric.buildActivity(HandlingActivity::class.java,
            Intent(app, HandlingActivity::class.java).setAction(Intent.ACTION_PROCESS_TEXT)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "picked")).setup()
        val a = c.get()
        println("DBG0 ref=${a.vm.activityRef.get()} finishing=${a.isFinishing} busy=${a.vm.busy.value}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        println("DBG1 ref=${a.vm.activityRef.get()} finishing=${a.isFinishing}")
        compose.waitForIdle()
        println("DBG2 ref=${a.vm.activityRef.get()} finishing=${a.isFinishing}")
        Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle()
        println("DBG3 ref=${a.vm.activityRef.get()} finishing=${a.isFinishing} started=${shadowOf(app).nextStartedActivity} groups=${PluginsManagerV2.instance.loadGroups()}")
        compose.mainClock.advanceTimeBy(100)
        println("DBG4 ref=${a.vm.activityRef.get()} finishing=${a.isFinishing} started=${shadowOf(app).nextStartedActivity}")
    }
}
