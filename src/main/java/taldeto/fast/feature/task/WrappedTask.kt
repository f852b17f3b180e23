package taldeto.fast.feature.task

import taldeto.fast.plugin.LocalPlugin

/**
 * A task that has been paired with its corresponding local plugin.
 *
 * @param task The original task to be executed.
 * @param plugin The `LocalPlugin` responsible for executing the task, or null if none was found.
 */
data class WrappedTask(val task: Task, val plugin: LocalPlugin?)
