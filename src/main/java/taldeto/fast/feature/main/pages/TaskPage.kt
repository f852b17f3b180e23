/*
 * Renders the task screen: a list of tasks with filter chips and a sort menu, plus a bottom sheet
 * holding the task edit card while the view model has a selected task. Task list, filter, sort
 * order and selection are read from view-model state flows, so each emission recomposes the
 * affected part. Chip and menu choices go back to the view model through onFilterChanged and
 * onSortOrderChanged, and the list shows whatever taskList then emits. Opening and closing the
 * sheet is driven only by selectedTask turning non-null or null.
 */
package taldeto.fast.feature.main.pages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.R
import taldeto.fast.feature.task.Task
import taldeto.fast.feature.task.TaskFilter
import taldeto.fast.feature.task.TaskSortOrder
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.task.component.TaskCard
import taldeto.fast.feature.task.component.TaskItem
import taldeto.fast.plugin.LocalPickerViewModel

@Composable
fun TaskList(
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
) {
    // Each of these three collections recomposes this function when its flow emits, so list,
    // header and empty message stay consistent with one another.
    val tasks by taskVm.taskList.collectAsState()
    val filter by taskVm.filterState.collectAsState()
    val sortOrder by taskVm.sortOrderState.collectAsState()

    Column(Modifier.fillMaxSize()) {
        TaskListHeader(
            filter = filter,
            order = sortOrder,
            onFilterChanged = taskVm::onFilterChanged,
            onSortOrderChanged = taskVm::onSortOrderChanged,
        )

        // The weight takes the height left after the header, and the centered alignment places the
        // empty-state text mid-screen.
        Box(Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
            if (tasks.isEmpty()) {
                // Only ALL gets its own empty message; PENDING and COMPLETED both take the else
                // branch. For example, an empty PENDING list shows the history-empty text.
                val emptyText = if (filter == TaskFilter.ALL) {
                    stringResource(R.string.task_filter_all_empty)

                } else {
                    stringResource(R.string.task_filter_history_empty)
                }

                Text(
                    text = emptyText,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 30.dp),
                )

            } else {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Items are addressed by index without keys, so rows are matched by position
                    // when the list changes order or length.
                    items(tasks.size) { index ->
                        val task = tasks[index]

                        // onClick receives the handler object itself, so TaskItem supplies the
                        // task argument, while onCancel binds the current row's task in a lambda.
                        TaskItem(
                            task = task,
                            // Kind 0 opens the task in the edit card, kind 1 deletes it and its alarm.
                            onClick = TaskActionHandler(taskVm, 0),
                            onCancel = { TaskActionHandler(taskVm, 1).invoke(task) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun TaskListHeader(
    filter: TaskFilter,
    order: TaskSortOrder,
    onFilterChanged: (TaskFilter) -> Unit,
    onSortOrderChanged: (TaskSortOrder) -> Unit,
) {
    // Remembered locally, so the menu's open state survives recomposition but is not kept in the
    // view model.
    var menuExpanded by remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // filter chip
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each chip is selected only when the current filter equals its value, so exactly one
            // of the three chips is highlighted.
            FilterChip(
                selected = filter == TaskFilter.ALL,
                onClick = { onFilterChanged(TaskFilter.ALL) },
                label = { Text(stringResource(R.string.task_filter_all)) },
                shape = CircleShape,
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            )

            FilterChip(
                selected = filter == TaskFilter.PENDING,
                onClick = { onFilterChanged(TaskFilter.PENDING) },
                label = { Text(stringResource(R.string.task_filter_pending)) },
                shape = CircleShape,
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            )

            FilterChip(
                selected = filter == TaskFilter.COMPLETED,
                onClick = { onFilterChanged(TaskFilter.COMPLETED) },
                label = { Text(stringResource(R.string.task_filter_history)) },
                shape = CircleShape,
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                ),
            )
        }

        // sort button
        Box {
            // Tapping the round button only opens the menu; the sort change happens when a menu
            // item is chosen.
            Surface(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { menuExpanded = true },
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surfaceVariant.copy(0.5f),
            ) {
                Icon(
                    imageVector = Icons.Default.UnfoldMore,
                    contentDescription = "Sort",
                    modifier = Modifier.padding(4.dp),
                    tint = contentColorFor(MaterialTheme.colorScheme.primary),
                )
            }

            // Tapping outside the menu or pressing back closes it through onDismissRequest without
            // changing the order.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                // Each item closes the menu before reporting the new order, so the menu is already
                // hidden when the view model reacts.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.task_sort_newest_first)) },
                    onClick = {
                        menuExpanded = false
                        onSortOrderChanged(TaskSortOrder.NEWEST_FIRST)
                    },
                    leadingIcon = if (order == TaskSortOrder.NEWEST_FIRST) {
                        {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = "Selected",
                                modifier = Modifier.size(18.dp)
                            )
                        }

                    } else {
                        null
                    }
                )

                DropdownMenuItem(
                    text = { Text(stringResource(R.string.task_sort_oldest_first)) },
                    onClick = {
                        menuExpanded = false
                        onSortOrderChanged(TaskSortOrder.OLDEST_FIRST)
                    },
                    leadingIcon = if (order == TaskSortOrder.OLDEST_FIRST) {
                        {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = "Selected",
                                modifier = Modifier.size(18.dp)
                            )
                        }

                    } else {
                        null
                    }
                )
            }
        }
    }
}

@Composable
fun TaskPage(
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
) {
    // A non-null value opens the sheet below; the sheet's dismissal and the card's cancel both
    // call onTaskCanceled, which is expected to clear it.
    val selectedTask by taskVm.selectedTask.collectAsState()

    TaskSheet(
        task = selectedTask,
        onDismiss = taskVm::onTaskCanceled,
    ) {
        TaskCard(
            vm = taskVm,
            pickerVm = pluginPickerVm,
            onCancel = taskVm::onTaskCanceled
        )
    }

    // The list is composed after the sheet call, but the modal sheet appears above the list rather
    // than taking a place in this layout.
    TaskList(taskVm, pluginPickerVm)
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun TaskSheet(
    task: Task?,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Returning before the sheet state is remembered means a fresh state is created each time a
    // task becomes selected after none was selected.
    if (task == null) return
    // fully expand without partial state on open
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.PartiallyExpanded },
    )

    // dismissal by outside taps, back or swipe is reported through onDismiss, as is the card's cancel action
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        contentWindowInsets = { WindowInsets.systemBarsIgnoringVisibility },
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
                .padding(top = 16.dp),
        ) { content() }
    }
}
