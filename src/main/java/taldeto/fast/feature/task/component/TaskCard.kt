/*
 * Compose UI of the task editor. TaskCard reads the selected task from the view model and renders
 * one section per field. Every edit goes back to the view model, either through a small setter
 * object or a direct copy into taskState, and the card recomposes from the updated task.
 * ScheduleSection owns its dialog's visibility and builds the date and time picker states from the
 * task's start time; it hands them to ScheduleDialogContent for display and to
 * ScheduleConfirmButton for the result. RepeatSection shows its sub-controls only as the repeat
 * flags allow.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.fast.R
import taldeto.fast.feature.task.RepeatIntervalUnit
import taldeto.fast.feature.task.Task
import taldeto.fast.feature.task.TaskManager
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.task.isInfiniteRepeat
import taldeto.fast.plugin.LocalPickerViewModel
import taldeto.fast.plugin.LocalPluginPicker
import taldeto.fast.util.formatDateTime

/**
 * Edit card of the task open in [vm] (a tapped, a new or a parsed task): name, description,
 * plugin, the plugin's text, start date and time, repeat; save validates, stores and schedules it.
 */
@Composable
fun TaskCard(vm: TaskViewModel, pickerVm: LocalPickerViewModel, onCancel: () -> Unit) {
    // With no task selected, the card returns at once and draws nothing.
    val task = vm.selectedTask.collectAsState().value ?: return
    // A task already in the store is being edited; any other one is created by saving.
    val isEditMode = remember(task.id) { TaskManager.findById(task.id) != null }
    // The picker's visibility is local state, so it resets to hidden whenever the card leaves
    // composition.
    val pickerVisible = remember { mutableStateOf(false) }
    // Starts as an empty result, which is shown until the first load finishes.
    val pluginResult = remember { mutableStateOf(PluginLoadResult(null, null)) }
    // Keyed on the task's plugin id, so choosing another plugin cancels any unfinished load and
    // starts a new one on the IO dispatcher. The result is written back in the effect's own
    // context.
    LaunchedEffect(task.pluginId) {
        pluginResult.value = withContext(Dispatchers.IO) { PluginLoadAction(task.pluginId, -1).invoke() as PluginLoadResult }
    }

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TaskHeader(isEditMode, onCancel)
        // Each field shows the task's value and reports edits through a setter object bound to vm;
        // a null description or search shows as empty text.
        SimpleTextField(
            title = stringResource(R.string.task_label_name),
            value = task.name,
            onValueChange = TaskCardNameLambda(vm),
            placeholder = stringResource(R.string.task_label_name),
        )
        SimpleTextField(
            title = stringResource(R.string.task_label_description),
            value = task.description ?: "",
            onValueChange = TaskCardDescriptionLambda(vm),
            placeholder = stringResource(R.string.task_label_description),
        )
        // The plugin card receives pickerVisible, and the picker below appears whenever it becomes
        // true.
        Card(Modifier.fillMaxWidth()) {
            PluginSelectorContent(pickerVisible, pluginResult, task)(this)
        }
        SimpleTextField(
            title = stringResource(R.string.task_label_search),
            value = task.search ?: "",
            onValueChange = TaskCardSearchLambda(vm),
            placeholder = stringResource(R.string.task_label_search),
        )
        // A confirmed date and time reaches the task through TaskCardStartTimeLambda.
        ScheduleSection(task, TaskCardStartTimeLambda(vm))
        RepeatSection(task, vm)
        // Here isEditMode only changes the button label; the save itself goes through
        // SaveProxyTaskAction.
        ActionButtons(isEditMode, onCancel, SaveProxyTaskAction(vm))
    }

    // Both dismissing the picker and choosing a plugin close it; a null choice leaves the task's
    // plugin unchanged.
    if (pickerVisible.value) {
        LocalPluginPicker(pickerVm, { setStateValue(pickerVisible, false) }) { plugin ->
            plugin?.let(TaskCardPluginLambda(vm))
            setStateValue(pickerVisible, false)
        }
    }
}

/** Title of the card (new or edit) with a close button. */
@Composable
fun TaskHeader(isEditMode: Boolean, onClose: () -> Unit) {
    // The title takes the remaining width, which pushes the close button to the end.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(if (isEditMode) R.string.task_card_title_edit else R.string.task_card_title_new),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Medium,
        )
        IconButton(onClick = onClose) {
            Icon(Icons.Default.Close, contentDescription = stringResource(android.R.string.cancel))
        }
    }
}

/** The start time; a tap opens the date and time pickers, whose confirm reports the new time. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleSection(task: Task, onConfirm: (Long) -> Unit) {
    // The open state belongs to this section and starts closed.
    val showDialog = remember { mutableStateOf(false) }
    Card(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = VisibilityToggle(showDialog, 0)::invoke)
    ) {
        ScheduleCardLambda(
            stringResource(R.string.task_label_start_time),
            java.util.Date(task.startTime).formatDateTime(),
            Icons.Default.DateRange,
        )(this)
    }
    // Returning early keeps the picker states out of composition while the dialog is closed, so
    // each opening seeds them afresh from the task's current start time.
    if (!showDialog.value) return

    // The start time, broken into fields in the device's time zone.
    val local = Calendar.getInstance().apply { timeInMillis = task.startTime }
    // The date picker works on UTC midnights, so the local day is handed over as one.
    val utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        // clear() zeroes the time fields, so the result is exactly UTC midnight. For example, a
        // start time of 21:00 local on day D gives UTC midnight of day D, even in zones where that
        // instant is already day D+1 in UTC.
        clear()
        set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = utcDay)
    // Hour and minute come from the local calendar, matching how ScheduleConfirmButton reads them
    // back as local time.
    val timePickerState = rememberTimePickerState(local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE))
    // Tabs are told apart by their text: SchedulePickerContent shows the date picker when the
    // selected label equals dateTab, so the date and time labels must differ.
    val dateTab = stringResource(R.string.task_label_date)
    val tabs = listOf(dateTab, stringResource(R.string.task_label_time))
    // Every opening starts on the date tab.
    val selectedTab = remember { mutableStateOf(dateTab) }
    val scrollState = rememberScrollState()
    // Dismissing by tapping outside closes the dialog without reporting a time.
    AlertDialog(
        onDismissRequest = { setStateValue(showDialog, false) },
        confirmButton = { ScheduleConfirmButton(datePickerState, timePickerState, onConfirm, showDialog)() },
        dismissButton = { ScheduleCancelButton(showDialog)() },
        text = {
            Column {
                // The surrounding Column supplies the ColumnScope that the content object is
                // invoked with.
                ScheduleDialogContent(scrollState, tabs, selectedTab, dateTab, datePickerState, timePickerState)(this)
            }
        },
    )
}

/** Repeat switch; when on: endless or a number of times, and the interval with its unit. */
@Composable
fun RepeatSection(task: Task, vm: TaskViewModel) {
    // Turning repeat off hides every other repeat control, but their values stay in the task.
    Switch(
        title = stringResource(R.string.task_label_repeat),
        checked = task.repeatable,
        onCheckedChange = RepeatToggleSetter(vm),
    )
    if (!task.repeatable) return
    Switch(
        title = stringResource(R.string.task_label_repeat_forever),
        checked = task.isInfiniteRepeat(),
        onCheckedChange = TaskRepeatSetter(vm, 1),
    )
    // The count field appears only for a finite repeat.
    if (!task.isInfiniteRepeat()) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.task_label_repeat_times))
            // Writes straight to taskState with a copy of vm.task, so every other field keeps its
            // current value in the view model.
            IntTextField(task.repeatTimes, { vm.taskState.value = vm.task.copy(repeatTimes = it) })
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.task_label_repeat_every))
        IntTextField(task.repeatIntervalValue, { vm.taskState.value = vm.task.copy(repeatIntervalValue = it) })
    }
    // Labels are the enum names in lower case, so WEEK shows as "week"; the task's unit is
    // lowercased the same way to mark the selection.
    taldeto.fast.ui.LabelSelector(
        task.repeatIntervalUnit.name.lowercase(),
        RepeatIntervalUnit.entries.map { it.name.lowercase() },
        TaskRepeatSetter(vm, 0),
    )
}

/** Cancel and confirm (create or save) buttons. */
@Composable
fun ActionButtons(isEditMode: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Equal weights give each of the two buttons half the width.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) {
            Text(stringResource(android.R.string.cancel))
        }
        Button(onClick = onConfirm, modifier = Modifier.weight(1f)) {
            ActionButtonLabel(isEditMode)(this)
        }
    }
}

/**
 * Plain setter that the card's lambdas use to open or close the dialogs and the picker.
 */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
