/*
 * Tests task scheduling under Robolectric with shared helpers. task builds a Task whose location
 * text is Paris, armedAlarms maps the shadow AlarmManager's pending intents to their trigger
 * times, and nextStarted polls for an activity that background work starts. Each test first runs
 * the startup initializers, allows exact alarms and empties the task store. The tests cover firing
 * a task, re-arming after boot, trigger-time arithmetic, the store's size limit, names that
 * contain the separator, and a store that cannot be parsed.
 */
package taldeto.fast.feature.task

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.HandlingActivity
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.receiver.BootReceiver
import taldeto.fast.util.NotificationUtil
import java.time.Duration

/**
 * The task tests' own Robolectric sandbox (an instrumented package that holds no class): the
 * backend host, read once per sandbox, is then the stand-in's.
 */
const val TASK_SANDBOX = "taldeto.fast.feature.task.sandbox"

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in a day.
 */
const val DAY = 86_400_000L

/** Task with the fields the rules read; a one-shot by default. */
fun task(id: String, start: Long, repeatable: Boolean = false, times: Int? = 1, unit: RepeatIntervalUnit = RepeatIntervalUnit.DAY, plugin: String? = null) =
    Task(id, "Task $id", plugin, plugin, "Paris", start, null, repeatable, times, 1, unit)

/** task_id → trigger time of the alarms the app set. */
fun armedAlarms(): Map<String?, Long> = shadowOf(AlarmUtil.alarmManager).scheduledAlarms
    .associate { shadowOf(it.operation).savedIntent.getStringExtra("task_id") to it.triggerAtTime }

/** The plugins run on the app scope's IO threads: waits for the intent they start. */
fun nextStarted(app: Application): Intent {
    // At most 150 tries of 20 ms, about 3 seconds.
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        // A non-local return out of the inline repeat ends the wait as soon as an activity shows
        // up.
        shadowOf(app).nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    // Throws IllegalStateException when nothing started in time.
    error("no activity started")
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [TASK_SANDBOX])
class TaskAlarmTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new instance for each test, so now is read once per test and shared by its
     * assertions.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun start() {
        runStartupInitializers()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // An empty string clears every task stored by an earlier test.
        TaskKvV2.instance.putString("tasks", "")
    }

    @Test
    fun alarmNotifiesAndTheTapRunsThePluginCountsAndReschedules() {
        val plugin = LocalPlugin.DeeplinkPlugin(pluginId = "weather", pluginName = "Weather", appName = "", appId = "",
            categories = emptyList(), iconUrl = null, deeplink = "weather://q/{q}", replacement = "{q}", specifiedAppId = null)
        PluginsManagerV2.instance.saveSelectedPlugins(listOf(LocalPluginGroup("g", listOf(plugin))))
        val start = now - 60_000
        TaskKvV2.upsert(task("alarm", start, repeatable = true, times = 3, plugin = "weather"))

        // The intent comes from a one-shot task with the same id, yet a next alarm is expected, so
        // the receiver works from the stored repeatable task.
        AlarmReceiver().onReceive(app, AlarmUtil.createIntent(task("alarm", start), app))

        val posted = shadowOf(NotificationUtil.notificationManager).allNotifications.last()
        assertEquals("Task alarm", shadowOf(posted).contentTitle)
        assertEquals(NotifyState.NOTIFIED, TaskManager.findById("alarm")!!.executeInfo!!.notifyState)
        // The start was one minute ago, so the first whole day after now is start + DAY.
        assertEquals(start + DAY, armedAlarms()["alarm"])

        // Launches HandlingActivity with the intent a notification tap would send.
        Robolectric.buildActivity(HandlingActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("weather://q/Paris", nextStarted(app).dataString)
        // Running the plugin counts one execution out of three.
        assertEquals(1, TaskManager.findById("alarm")!!.executeInfo!!.executedTimes)
    }

    @Test
    fun bootReArmsOnlyTasksWithRunsLeft() {
        TaskKvV2.upsert(task("due", now + DAY))
        TaskKvV2.upsert(task("expired", now - DAY))
        // One run out of times = 1 leaves none.
        TaskKvV2.upsert(task("done", now + DAY).copy(executeInfo = ExecuteInfo(executedTimes = 1)))

        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val armed = armedAlarms()
        assertEquals(now + DAY, armed["due"])
        // The past one-shot and the finished task get no alarm.
        assertTrue("expired" !in armed && "done" !in armed)
        assertEquals(now + DAY, TaskManager.findById("due")!!.executeInfo!!.nextScheduledTime)
    }

    @Test
    fun nextTriggerTimeIsTheFirstWholeIntervalAfterNow() {
        // A one-shot keeps its start time even when that time is past.
        assertEquals(now - DAY, task("once", now - DAY).nextTriggerTime())
        assertEquals(now + DAY, task("future", now + DAY, repeatable = true).nextTriggerTime())
        // start = now − 216,000,000 ms (2.5 days); 3 days after it is now + 0.5 day, the first
        // whole day after now.
        val start = now - DAY * 5 / 2
        assertEquals(start + 3 * DAY, task("d", start, repeatable = true).nextTriggerTime())
        // Here a week counts as 7 days, a month as 30 and a year as 365.
        assertEquals(start + 7 * DAY, task("w", start, true, unit = RepeatIntervalUnit.WEEK).nextTriggerTime())
        assertEquals(start + 30 * DAY, task("m", start, true, unit = RepeatIntervalUnit.MONTH).nextTriggerTime())
        assertEquals(start + 365 * DAY, task("y", start, true, unit = RepeatIntervalUnit.YEAR).nextTriggerTime())
    }

    @Test
    fun storeTakesAnEleventhTaskThenRefusesAddsButAppliesUpdates() {
        // Ids 0 to 10 make 11 stored tasks.
        repeat(11) { TaskKvV2.upsert(task("$it", now)) }
        TaskKvV2.upsert(task("11", now))
        // Id 11 is refused as a new entry, while this change to the existing id 0 is kept.
        TaskKvV2.upsert(task("0", now + DAY))

        val stored = TaskKvV2.instance.getTasks()
        assertEquals((0..10).map { "$it" }, stored.map { it.id })
        assertEquals(now + DAY, stored.first().startTime)
    }

    @Test
    fun aTaskWhoseNameHoldsTheSeparatorIsStoredAndReadBack() {
        // The name contains " || ", and both tasks must still read back intact and in order.
        TaskKvV2.upsert(task("a", now).copy(name = "rain || snow"))
        TaskKvV2.upsert(task("b", now))
        assertEquals(listOf("rain || snow", "Task b"), TaskKvV2.instance.getTasks().map { it.name })
    }

    @Test
    fun anUnreadableStoreIsNotOverwrittenByAnUpsert() {
        TaskKvV2.instance.putString("tasks", "not json")
        TaskKvV2.upsert(task("new", now))
        // The unreadable value is left as it was rather than replaced by the new task.
        assertEquals("not json", TaskKvV2.instance.getString("tasks", ""))
    }
}
