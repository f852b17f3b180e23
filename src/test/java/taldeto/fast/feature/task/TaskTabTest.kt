package taldeto.fast.feature.task

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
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
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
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
import taldeto.fast.plugin.LocalPlugin

/** The Task tab of the main screen: list, edit card, AI parse of the typed text. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [TASK_SANDBOX], qualifiers = "w400dp-h800dp")
class TaskTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val now = System.currentTimeMillis()

    @Before
    fun boot() {
        startApp()
        BackendStandIn.install()
        Locale.setDefault(Locale.US)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("g", listOf(LocalPlugin.DeeplinkPlugin("weather",
            "Weather", appName = "", appId = "", categories = emptyList(), iconUrl = null,
            deeplink = "weather://q/{q}", replacement = "{q}", specifiedAppId = null)))))
        TaskKvV2.instance.putString("tasks", "")
        // a returning user on the Task tab, with nothing else to show first
        PrivacyKv.instance.value = true
        AutoInstallKv.instance.putBoolean("isAutoInstall", false)
        UserGuideShowedKv.instance.putBoolean("isShowed", true)
        FeaturesShowedVersion.featuresShowedVersion = "3.0.0"
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", System.currentTimeMillis())
        SelectedControlPanelType.instance.value = ControlPanelItemType.Task.name
    }

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(250) { if (condition()) return; idle(); Thread.sleep(20) }
        error("timed out")
    }

    private fun text(id: Int) = app.getString(id)

    @Test
    fun listFiltersSortsAndDeletesWithItsAlarm() {
        TaskKvV2.upsert(task("soon", now + DAY))
        TaskKvV2.upsert(task("done", now - DAY).copy(executeInfo = ExecuteInfo(executedTimes = 1)))
        val vm = open().taskVm
        // the app's launch re-arms the stored tasks' alarms
        waitFor { vm.taskList.value.size == 2 && "soon" in armedAlarms() }
        assertEquals(listOf("soon", "done"), vm.taskList.value.map { it.task.id })

        compose.onNodeWithText(text(R.string.task_filter_pending)).performClick()
        idle()
        waitFor { vm.taskList.value.map { it.task.id } == listOf("soon") }
        compose.onNodeWithText(text(R.string.task_filter_all)).performClick()
        compose.onNodeWithContentDescription("Sort").performClick()
        compose.onNodeWithText(text(R.string.task_sort_oldest_first)).performClick()
        waitFor { vm.taskList.value.map { it.task.id } == listOf("done", "soon") }

        compose.onAllNodesWithContentDescription(text(R.string.task_item_delete))[1].performClick()
        waitFor { vm.taskList.value.size == 1 }
        assertNull(TaskManager.findById("soon"))
        assertTrue("soon" !in armedAlarms())
    }

    @Test
    fun editedTaskIsValidatedSavedAndScheduledWithItsToast() {
        TaskKvV2.upsert(task("walk", now + DAY, plugin = "weather"))
        val vm = open().taskVm
        waitFor { vm.taskList.value.isNotEmpty() }
        compose.onNodeWithText("Task walk").performClick()
        compose.onNode(hasSetTextAction() and hasText("Task walk")).performTextClearance()
        compose.onNodeWithText(text(R.string.task_btn_save)).performClick()
        idle()
        assertEquals(text(R.string.toast_validate_requires_title), ShadowToast.getTextOfLatestToast())

        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_name))).performTextInput("Rain check")
        compose.onNode(hasSetTextAction() and hasText(text(R.string.task_label_description))).performTextInput("Umbrella?")
        compose.onNode(hasSetTextAction() and hasText("Paris")).performTextReplacement("Oslo")
        compose.onNodeWithText(text(R.string.task_btn_save)).performClick()
        idle()

        val saved = TaskKvV2.instance.getTasks().single()
        assertEquals(listOf("Rain check", "weather", "Oslo"), listOf(saved.name, saved.pluginId, saved.search))
        assertEquals(now + DAY, armedAlarms()["walk"])
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Task scheduled: "))
        assertNull(vm.selectedTask.value)
    }

    @Test
    fun typedTextIsParsedByTheBackendAndOfferedToSave() {
        val vm = open().taskVm
        compose.onNode(hasSetTextAction()).performTextInput("Check Weather for Paris tomorrow at 8 am")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor { vm.selectedTask.value != null }

        val offered = vm.selectedTask.value!!
        val eight = LocalDate.now().plusDays(1).atTime(LocalTime.of(8, 0)).atZone(ZoneId.systemDefault())
        assertEquals(listOf("weather", "Paris"), listOf(offered.pluginId, offered.search))
        assertEquals(eight.toInstant().toEpochMilli(), offered.startTime)
        compose.onNodeWithText(text(R.string.task_btn_create)).performClick()
        idle()
        assertEquals(eight.toInstant().toEpochMilli(), armedAlarms()[offered.id])
    }
}
