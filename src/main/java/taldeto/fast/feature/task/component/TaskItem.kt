/*
 * Shows one task as a clickable card with the plugin icon, the name on a single ellipsized line, a
 * line with the plugin name and next run time, a run count, and a delete button at the end. Every
 * value is read from the WrappedTask and its inner task. The composable keeps no state of its own
 * except the remembered icon, and the caller supplies both callbacks.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.feature.task.WrappedTask
import taldeto.fast.feature.task.isInfiniteRepeat
import taldeto.fast.plugin.resolvePluginIcon
import taldeto.fast.util.formatDateTime

/**
 * One row of the task list: the plugin's icon, the task's name, its plugin and next time, and how
 * often it ran. A tap opens the task, the bin deletes it.
 */
@Composable
fun TaskItem(task: WrappedTask, onClick: (WrappedTask) -> Unit, onCancel: () -> Unit) {
    // Keyed on the plugin, so the icon is resolved again only when the plugin changes; a null
    // plugin yields no icon and none is drawn.
    val icon = remember(task.plugin) { task.plugin?.resolvePluginIcon() }
    val info = task.task.executeInfo
    // A scheduled time of 0 or below, or no execute info at all, falls back to the start time, so
    // nextScheduledTime 0 with startTime 5000 shows 5000.
    val nextTime = info?.nextScheduledTime?.takeIf { it > 0 } ?: task.task.startTime
    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clickable(onClick = WrappedTaskCallback(onClick, task, 0)::invoke)
    ) {
        Row(
            Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon?.let { DrawableIcon(drawable = it, size = 36f) }
            // The weight gives the text the remaining width, which keeps the delete button at the
            // end of the row.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    task.task.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    "${task.task.pluginName ?: stringResource(R.string.label_no_plugin)} · ${java.util.Date(nextTime).formatDateTime()}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // No execute info yet counts as zero runs.
                val times = info?.executedTimes ?: 0
                Text(
                    if (task.task.repeatable && !task.task.isInfiniteRepeat()) {
                        stringResource(R.string.task_item_executed_of, times, task.task.repeatTimes ?: 1)
                    } else {
                        stringResource(R.string.task_item_executed, times)
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            IconButton(onClick = onCancel) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.task_item_delete))
            }
        }
    }
}
