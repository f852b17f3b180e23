/*
 * Shows the notification entrance end to end. The started foreground service posts a notification
 * whose tap intent opens BaseClipboardActivity. When that activity gains focus, it reads the
 * clipboard, starts MainActivity with the text, the clipboard action and the source name, and then
 * finishes. The test also takes a snapshot of ActivityMonitor's listener list and checks that
 * destroying the activity leaves the list at its old size.
 */
package taldeto.fast.feature.floatbar

import android.content.ClipData
import android.content.ClipboardManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import taldeto.android.util.ActivityMonitor
import taldeto.fast.MainApplication
import taldeto.fast.R
import taldeto.fast.clipboard.BaseClipboardActivity
import taldeto.fast.feature.main.MainActivity

/** The notification entrance: its tap reads the clipboard and opens the main screen with it. */
@RunWith(RobolectricTestRunner::class)
class NotifyEntranceServiceTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun notificationTapHandsTheClipboardToTheMainScreen() {
        runStartupInitializers()
        // flags 0, start id 1
        val service = Robolectric.buildService(NotifyEntranceService::class.java).create().startCommand(0, 1).get()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.remind_button_running), shadowOf(notification).contentText)
        // savedIntent is the intent the notification tap would send.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(BaseClipboardActivity::class.java.name, tap.component?.className)

        // The clip must be set before the activity is launched, because it is read during that
        // launch.
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "copied words"))
        // The object's private list is read by reflection; it is the live list, so its size read
        // later reflects any changes.
        val listeners = ReflectionHelpers.getStaticField<List<*>>(ActivityMonitor::class.java, "listeners")
        val listenersBefore = listeners.size
        val controller = Robolectric.buildActivity(BaseClipboardActivity::class.java, tap).setup()
        val trampoline = controller.get()
        // Focus is delivered by hand, and the clipboard read and hand-off are expected to follow
        // it.
        trampoline.onWindowFocusChanged(true)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(BaseClipboardActivity.ACTION_FROM_CLIPBOARD, main.action)
        assertEquals("copied words", main.getStringExtra(BaseClipboardActivity.KEY_FROM_CLIPBOARD))
        // the source travels as the enum's name, the form the main screen's readers compare
        assertEquals(SOURCE.NOTIFY_ENTRANCE_SERVICE.name, main.getStringExtra("source"))
        assertTrue(trampoline.isFinishing)
        // once destroyed, the trampoline leaves no listener behind in the app-wide monitor
        controller.destroy()
        // An equal size means any listener added on setup was removed on destroy.
        assertEquals(listenersBefore, listeners.size)
    }
}
