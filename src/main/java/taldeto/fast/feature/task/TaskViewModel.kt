/*
 * Holds the task screen's state: the stored tasks, shown filtered and sorted as taskList, and the
 * task open in the edit card. refreshTasks loads tasks from TaskKvV2 on the IO dispatcher, and
 * combine recomputes taskList whenever the tasks, filter or sort order change. The edit card works
 * on selectedTask, and currentTask and proxiedTask fall back to defaultTask when nothing is
 * selected. attachMainViewModel must run before parseTask, because reading the lateinit mainVm
 * earlier throws.
 */
package taldeto.fast.feature.task

import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.connectrpc.ResponseMessage
import proto.task.v1.Service
import proto.task.v1.TaskServiceClient
import taldeto.android.net.util.client
import taldeto.android.net.util.getService
import taldeto.android.net.util.host
import taldeto.android.storage.MmkvManager
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.main.MainViewModel
import taldeto.fast.feature.main.pages.TaskActionHandler
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.util.StartupTrace

class TaskViewModel : ViewModel() {

    val taskClient = getService(host.client, TaskServiceClient::class.java)

    lateinit var mainVm : MainViewModel
    /**
     * Stores mainVm, loads the tasks, then starts a loop that steps placeholderText through
     * options every 3 seconds. The index is advanced before it is used, so with 3 options the
     * texts shown are options[1], options[2], options[0], and so on. options must not be empty, or
     * the % throws. Each call starts one more loop, and every loop runs until viewModelScope is
     * cancelled.
     */
    fun attachMainViewModel(mainVm: MainViewModel) {
        this.mainVm = mainVm
        refreshTasks()
        viewModelScope.launch {
            while (true) {
                placeholderIndex = (placeholderIndex + 1) % options.size
                placeholderText.value = options[placeholderIndex]
                delay(3000)
            }
        }
    }

    /**
     * True while an analyze request is in flight. Only the failure branch of parseTask clears it
     * here; the success branch relies on the handler.
     */
    val parsing = MutableStateFlow(false)
    val isParsing = parsing.asStateFlow()

    private val tasks = MutableStateFlow<List<WrappedTask>>(emptyList())

    private val filter = MutableStateFlow(TaskFilter.ALL)
    val filterState = filter.asStateFlow()

    private val sortOrder = MutableStateFlow(TaskSortOrder.NEWEST_FIRST)
    val sortOrderState = sortOrder.asStateFlow()

    /**
     * Lazily starts on the first collector and then keeps running in viewModelScope; readers see
     * emptyList until the first combine emits.
     */
    val taskList = combine(tasks, filter, sortOrder) { sourceList, currentFilter, currentOrder ->
        val filtered = when (currentFilter) {
            TaskFilter.ALL -> sourceList
            // A null executeInfo counts as 0 runs. For a finite repeat with repeatTimes 3, 3 runs
            // count as completed and 2 do not. A null repeatTimes counts as 0, so such a task is
            // completed even with no runs.
            TaskFilter.COMPLETED -> sourceList.filter { wrapped ->
                val info = wrapped.task.executeInfo
                val executed = info?.executedTimes ?: 0
                when (wrapped.task.repeatable) {
                    false -> executed > 0  // 单次任务：执行0次为未完成
                    true -> {
                        if (wrapped.task.isInfiniteRepeat()) false // 无限循环：永远未完成
                        else executed >= (wrapped.task.repeatTimes ?: 0)  // 有限循环：达到要求为已完成
                    }
                }
            }
            // Mirrors COMPLETED case by case, with each test inverted.
            TaskFilter.PENDING -> sourceList.filter { wrapped ->
                val info = wrapped.task.executeInfo
                val executed = info?.executedTimes ?: 0
                when (wrapped.task.repeatable) {
                    false -> executed == 0  // 单次任务：执行0次为未完成
                    true -> {
                        if (wrapped.task.isInfiniteRepeat()) true  // 无限循环：永远未完成
                        else executed < (wrapped.task.repeatTimes ?: 0)  // 有限循环：未达到要求为未完成
                    }
                }
            }
        }

        // Both sorts are stable, so tasks with equal startTime keep the order in which they were
        // stored.
        when (currentOrder) {
            TaskSortOrder.NEWEST_FIRST -> filtered.sortedByDescending { it.task.startTime }
            TaskSortOrder.OLDEST_FIRST -> filtered.sortedBy { it.task.startTime }
        }
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private var placeholderIndex = 0
    val placeholderText = MutableStateFlow("")
    val placeholderState = placeholderText.asStateFlow()

    private val defaultTask = MutableStateFlow<Task?>(null)
    /**
     * Returns selectedTask whenever it holds a task, and defaultTask otherwise.
     */
    private fun currentTaskFlow() =
        if (selectedTask.value == null) defaultTask else selectedTask

    val selectedTask = MutableStateFlow<Task?>(null)

    val proxiedTask = combine(defaultTask, selectedTask) { default, selected ->
        selected ?: default
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * When both flows are null, a fresh task is created on each call and is not stored anywhere.
     */
    fun currentTask() : Task {
        return currentTaskFlow().value ?: createDefaultTask()
    }

    /**
     * A cold flow, recomputed separately for each collector.
     */
    val hasSelectedTask = selectedTask.map { it != null }

    fun parseTask() {
        // Drops taps while a parse is in flight. Success hands off to TaskActionHandler kind 3,
        // which offers the parsed task in the edit card and clears the flag; failure to kind 4,
        // which toasts.
        if (parsing.value) return
        viewModelScope.launch {
            parsing.value = true
            val request = Service.AnalyzeRequest.newBuilder()
                .setInput(mainVm.searchFieldFlow.value.annotatedString.text)
                .build()
            when (val response = taskClient.analyze(request)) {
                is ResponseMessage.Success -> TaskActionHandler(this@TaskViewModel, 3).invoke(response)
                is ResponseMessage.Failure -> { TaskActionHandler(this@TaskViewModel, 4).invoke(response); parsing.value = false }
            }
        }
    }

    fun refreshTasks() {
        // The storage read runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Runs only once the store is initialized; otherwise tasks keeps its previous value.
            StartupTrace.measure("Task:RefreshTasks") { if (MmkvManager.initialized) tasks.value = getAllWrapped() }
        }
    }

    /**
     * Reads the selected task, or the default one, and returns silently when there is neither.
     */
    fun scheduleTask() {
        val task = currentTaskFlow().value ?: return
        val hasExactAlarmPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmUtil.alarmManager.canScheduleExactAlarms()
        } else true

        // From Android S on, if exact alarms are not allowed, it shows a toast and opens the
        // system screen where the user can grant the permission. The task is not scheduled in this
        // case. The !! throws if no activity is current.
        if (!hasExactAlarmPermission) {
            showToast(getString2(R.string.task_toast_no_exact_alarm))
            ActivityMonitor.currentActivity.get()!!.startActivity(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) else Intent()
            )
        } else {
            task.upsertAlarm(TaskScheduleCallback(task, 0))
        }
    }

    /** The task open in the edit card, under the names the card's field setters use. */
    val taskState get() = selectedTask
    val task: Task get() = currentTask()

    fun onFilterChanged(filter: TaskFilter) {
        this.filter.value = filter
    }

    fun onSortOrderChanged(order: TaskSortOrder) {
        sortOrder.value = order
    }

    /** Opens the edit card on a new task. */
    fun addTask() {
        selectedTask.value = createDefaultTask()
    }

    /** Closes the edit card without saving. */
    fun onTaskCanceled() {
        selectedTask.value = null
    }

    fun updateRepeatable(repeatable: Boolean) {
        // Because taskState is selectedTask, this also opens the card when nothing was selected,
        // using the default task or a new one.
        taskState.value = task.copy(repeatable = repeatable)
    }

    /**
     * Stores the task of the edit card (the stored tasks' cap applies, see TaskKvV2.upsert), sets
     * its alarm, then closes the card and reloads the list.
     */
    fun saveProxyTask() {
        val task = selectedTask.value ?: return
        TaskKvV2.upsert(task)
        // Must run before selectedTask is cleared, because scheduleTask reads currentTaskFlow.
        // After clearing, it would schedule defaultTask instead of the saved task.
        scheduleTask()
        selectedTask.value = null
        // Runs after upsert returns, so the reload reads the newly stored task.
        refreshTasks()
    }

    /**
     * Each stored task is paired with the plugin found for its pluginId, and that lookup result is
     * passed on unchecked.
     */
    private fun getAllWrapped(): List<WrappedTask> =
        TaskKvV2.instance.getTasks().map { WrappedTask(it, PluginsManagerV2.findPluginById(it.pluginId)) }
}
