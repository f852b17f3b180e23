/*
 * Drives the Task tab of MainActivity through Compose and checks the task view model, the stored
 * tasks, the armed alarms and the latest toast. The compose rule is created empty, since each test
 * launches MainActivity itself through Robolectric. Setup selects one weather plugin, empties the
 * stored tasks and sets the flags that let the activity open straight on the Task tab. Text fields
 * are found by their label, or by their current text once filled. The date, time and plugin
 * pickers are bypassed by calling the lambdas that TaskCard hands their choice to.
 */
package taldeto.fast.feature.task

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.FeaturesShowedVersion
import taldeto.fast.R
import taldeto.fast.UserGuideShowedKv
import taldeto.fast.feature.main.ControlPanelItemType
import taldeto.fast.feature.main.AutoInstallKv
import taldeto.fast.feature.main.MainActivity
import taldeto.fast.feature.main.SelectedControlPanelType
import taldeto.fast.feature.privacy.PrivacyKv
import taldeto.fast.feature.update.AutomaticallyCheckCondition
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.feature.task.component.TaskCardPluginLambda
import taldeto.fast.feature.task.component.TaskCardStartTimeLambda
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.util.formatDateTime

/** The Task tab of the main screen: list, edit card, AI parse of the typed text. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [TASK_SANDBOX], qualifiers = "w400dp-h800dp")
class TaskTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val now = System.currentTimeMillis()
    private val weather = LocalPlugin.DeeplinkPlugin("weather", "Weather", appName = "", appId = "", categories = emptyList(),
        iconUrl = null, deeplink = "weather://q/{q}", replacement = "{q}", specifiedAppId = null)

    @Before
    fun boot() {
        runStartupInitializers()
        BackendStandIn.install()
        Locale.setDefault(Locale.US)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("g", listOf(weather))))
        TaskKvV2.instance.putString("tasks", "")
        // a returning user on the Task tab, with nothing else to show first
        PrivacyKv.instance.value = true
        AutoInstallKv.instance.putBoolean("isAutoInstall", false)
        UserGuideShowedKv.instance.putBoolean("isShowed", true)
        FeaturesShowedVersion.featuresShowedVersion = "3.0.0"
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", System.currentTimeMillis())
        SelectedControlPanelType.instance.value = ControlPanelItemType.Task.name
    }

    /**
     * setup() takes the activity through create, start and resume, and idle then lets the first
     * composition settle.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Runs pending main-looper work, then waits for Compose to be idle.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /**
     * Like StoreRulesTest's waitFor, it gives up after about 5 s, but it idles the looper and
     * Compose each round so UI work can progress while polling.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(250) { if (condition()) return; idle(); Thread.sleep(20) }
        error("timed out")
    }

    private fun text(id: Int) = app.getString(id)

    @Test
    fun listFiltersSortsAndDeletesWithItsAlarm() {
        // soon is pending tomorrow; done started yesterday and has used its one run.
        TaskKvV2.upsert(task("soon", now + DAY))
        TaskKvV2.upsert(task("done", now - DAY).copy(executeInfo = ExecuteInfo(executedTimes = 1)))
        val vm = open().taskVm
        // the app's launch re-arms the stored tasks' alarms
        waitFor { vm.taskList.value.size == 2 && "soon" in armedAlarms() }
        // The default order puts the later start first.
        assertEquals(listOf("soon", "done"), vm.taskList.value.map { it.task.id })

        // The pending filter leaves only "soon".
        compose.onNodeWithText(text(R.string.task_filter_pending)).performClick()
        idle()
        waitFor { vm.taskList.value.map { it.task.id } == listOf("soon") }
        compose.onNodeWithText(text(R.string.task_filter_all)).performClick()
        compose.onNodeWithContentDescription("Sort").performClick()
        // Oldest first puts "done" (yesterday) before "soon" (tomorrow).
        compose.onNodeWithText(text(R.string.task_sort_oldest_first)).performClick()
        waitFor { vm.taskList.value.map { it.task.id } == listOf("done", "soon") }

        // In that order the second delete button belongs to "soon"; deleting it removes the stored
        // task and cancels its alarm.
        compose.onAllNodesWithContentDescription(text(R.string.task_item_delete))[1].performClick()
        waitFor { vm.taskList.value.size == 1 }
        assertNull(TaskManager.findById("soon"))
        assertTrue("soon" !in armedAlarms())
    }

    @Test
    fun newTaskIsCreatedWithItsPluginTimeAndRepeatThenArmed() {
        // A fresh activity with no stored tasks.
        val vm = open().taskVm
        // Opens an empty edit card; its name and description fields are matched by their label
        // text while still blank.
        compose.runOnUiThread { vm.addTask() }
        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_name))).performTextInput("Rain")
        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_description))).performTextInput("Umbrella?")
        // the plugin picker's choice as TaskCard hands it on (the picker itself: LocalPluginPickerTest)
        compose.runOnUiThread { TaskCardPluginLambda(vm)(weather) }
        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_search))).performTextInput("Oslo")
        // The card's default start, cut to whole minutes and moved a day ahead, so the alarm lies
        // in the future and compares exactly.
        val start = Instant.ofEpochMilli(vm.selectedTask.value!!.startTime).atZone(ZoneId.systemDefault())
            .truncatedTo(ChronoUnit.MINUTES).plusDays(1)
        // the date and time pickers' choice as TaskCard hands it on
        compose.runOnUiThread { TaskCardStartTimeLambda(vm)(start.toInstant().toEpochMilli()) }
        // The switch next to the Repeat label, scrolled into view since the card can run past the
        // 800dp-high screen.
        compose.onNode(isToggleable() and hasAnySibling(hasText(text(R.string.task_label_repeat)))).performScrollTo().performClick()
        // Picks the weekly unit.
        compose.onNodeWithText("week").performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.task_btn_create)).performScrollTo().performClick()
        idle()

        val saved = TaskKvV2.instance.getTasks().single()
        assertEquals(listOf("Rain", "weather", "Oslo", RepeatIntervalUnit.WEEK), listOf(saved.name, saved.pluginId, saved.search, saved.repeatIntervalUnit))
        // The alarm is armed at the chosen start, and the toast shows that start through
        // formatDateTime.
        assertEquals(start.toInstant().toEpochMilli(), armedAlarms()[saved.id])
        assertEquals("Task scheduled: " + Date(saved.startTime).formatDateTime(), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editedTaskIsValidatedSavedAndScheduledWithItsToast() {
        // The search is "Paris", from task(); the edit below swaps it.
        TaskKvV2.upsert(task("walk", now + DAY, plugin = "weather"))
        val vm = open().taskVm
        waitFor { vm.taskList.value.isNotEmpty() }
        // Tapping the card's title opens it for editing.
        compose.onNodeWithText("Task walk").performClick()
        compose.onNode(hasSetTextAction() and hasText("Task walk")).performTextClearance()
        // Saving with an empty name is refused with the requires-title toast.
        compose.onNodeWithText(text(R.string.task_btn_save)).performClick()
        idle()
        assertEquals(text(R.string.toast_validate_requires_title), ShadowToast.getTextOfLatestToast())

        // The cleared name field now shows its label, so it is found by that.
        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_name))).performTextInput("Rain check")
        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_description))).performTextInput("Umbrella?")
        compose.onNode(hasSetTextAction() and hasText("Paris")).performTextReplacement("Oslo")
        compose.onNodeWithText(text(R.string.task_btn_save)).performClick()
        idle()

        val saved = TaskKvV2.instance.getTasks().single()
        assertEquals(listOf("Rain check", "weather", "Oslo"), listOf(saved.name, saved.pluginId, saved.search))
        // The start was not edited, so the alarm stays at now + DAY.
        assertEquals(now + DAY, armedAlarms()["walk"])
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Task scheduled: "))
        // A successful save closes the card.
        assertNull(vm.selectedTask.value)
    }

    @Test
    fun typedTextIsParsedByTheBackendAndOfferedToSave() {
        val vm = open().taskVm
        // Before any card opens, the tab has a single text field, which onNode requires to be
        // unique.
        compose.onNode(hasSetTextAction()).performTextInput("Check Weather for Paris tomorrow at 8 am")
        // The IME action sends the text to the backend, routed to BackendStandIn; the parsed task
        // arrives asynchronously, hence the wait.
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor { vm.selectedTask.value != null }

        val offered = vm.selectedTask.value!!
        // Tomorrow at 08:00 in the default zone.
        val eight = LocalDate.now().plusDays(1).atTime(LocalTime.of(8, 0)).atZone(ZoneId.systemDefault())
        assertEquals(listOf("weather", "Paris"), listOf(offered.pluginId, offered.search))
        assertEquals(eight.toInstant().toEpochMilli(), offered.startTime)
        // Creating the offered task arms its alarm at that time.
        compose.onNodeWithText(text(R.string.task_btn_create)).performClick()
        idle()
        assertEquals(eight.toInstant().toEpochMilli(), armedAlarms()[offered.id])
    }
}
