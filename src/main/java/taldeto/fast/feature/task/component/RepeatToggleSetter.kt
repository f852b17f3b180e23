/*
 * Forwards each Boolean it is called with to the view model's updateRepeatable.
 */
package taldeto.fast.feature.task.component

import taldeto.fast.feature.task.TaskViewModel

internal class RepeatToggleSetter(taskViewModel: TaskViewModel) :
    (Boolean) -> Unit by taskViewModel::updateRepeatable
