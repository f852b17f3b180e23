/*
 * Builds the task screen from a TaskViewModel: a list of its tasks, or a centered message when
 * there are none, plus a dialog holding TaskCard while the view model's current task is non-null.
 * List actions write back to the view model by selecting or deleting a task, and dismissing the
 * dialog clears its edit state.
 */
package taldeto.fast.feature.main.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import taldeto.fast.R
import taldeto.fast.component.AppDialog
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.task.component.TaskCard
import taldeto.fast.feature.task.component.TaskItem
import taldeto.fast.plugin.LocalPickerViewModel

@Composable
fun TaskList(
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Collecting the flow as state makes this Box recompose whenever the task list emits a
            // new value.
            val tasks by taskVm.tasks.collectAsState()

            // With an empty list, the padded, centered text takes the place of the LazyColumn.
            if (tasks.isEmpty())
                Text(
                    text = stringResource(R.string.no_tasks),
                    modifier = Modifier.padding(horizontal = 30.dp),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
            else
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Items are keyed by position only, and each index is read from the same tasks
                    // snapshot that supplied the count.
                    items(tasks.size) { index ->
                        TaskItem(
                            task = tasks[index],
                            onOpenClick = { taskVm.selectedTask.value = it.task },
                            onDeleteClick = { taskVm.deleteTask(task = it.task) },
                        )
                    }
                }
        }
    }
}

@Composable
fun TaskPage(
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
) {
    val task by taskVm.currentTask.collectAsState()

    // The dialog is composed only while currentTask holds a value.
    if (task != null) {
        AppDialog(
            onDismissRequest = { taskVm.editTaskState.value = null },
        ) {
            TaskCard(
                vm = taskVm,
                localPickerViewModel = pluginPickerVm,
            )
        }
    }

    // The list is composed whether or not the dialog is showing.
    TaskList(
        taskVm = taskVm,
        pluginPickerVm = pluginPickerVm,
    )
}
