/*
 * Copies the chosen plugin's id and name into the task in one assignment, so the state never holds
 * one updated without the other.
 */
package taldeto.fast.feature.task.component

import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.plugin.LocalPlugin

internal class TaskCardPluginLambda(private val viewModel: TaskViewModel) : (LocalPlugin) -> Unit {
    override fun invoke(plugin: LocalPlugin) {
        viewModel.taskState.value = viewModel.task.copy(
            pluginId = plugin.pluginId,
            pluginName = plugin.pluginName,
        )
    }
}
