/*
 * Chooses and draws the input field's trailing icon from the selected control panel, the input
 * text and the task-parsing flag. The choice is a TrailIconType or nothing: PROCESSING draws a
 * spinner, and any other type draws a clickable drawable. A click clears the input for CLEAR,
 * opens plugin history for HISTORY under CREATE_PLUGIN, or starts a new task for ADD_TASK under
 * ADD_TASK.
 */
package taldeto.fast.feature.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import taldeto.fast.component.Icon
import taldeto.fast.ext.drawableFromRes
import taldeto.fast.feature.main.component.TrailIconType
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.task.newTask

private class TrailIconContent(
    private val input: State<TextFieldValue>,
    private val selectedPanel: State<ControlPanelItemData?>,
    private val parsingTask: State<Boolean>,
    private val mainVm: MainViewModel,
    private val pluginVm: PluginViewModel,
    private val taskVm: TaskViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The states are read inside invoke, so Compose recomposes this icon when the text, the
        // panel or the parsing flag changes.
        val isNotEmpty = input.value.text.isNotEmpty()
        // Example: with CREATE_PLUGIN selected and empty text the icon is HISTORY; typing one
        // character switches it to CLEAR.
        val trailIcon = when (selectedPanel.value?.type) {
            ControlPanelItemType.SEARCH_PLUGINS -> {
                if (!isNotEmpty) null else TrailIconType.CLEAR
            }

            ControlPanelItemType.CREATE_PLUGIN -> {
                if (!isNotEmpty) {
                    TrailIconType.HISTORY

                } else {
                    TrailIconType.CLEAR
                }
            }

            ControlPanelItemType.ADD_TASK -> {

                // Parsing is checked first, so the spinner replaces the icon even while text is
                // present.
                if (parsingTask.value) {
                    TrailIconType.PROCESSING
                } else if (!isNotEmpty) {
                    TrailIconType.ADD_TASK
                } else {
                    TrailIconType.CLEAR
                }
            }

            ControlPanelItemType.CALCULATOR -> {

                if (!isNotEmpty) null else TrailIconType.CLEAR
            }

            // With no panel selected there is no trailing icon.
            null -> null
        }
        if (trailIcon == TrailIconType.PROCESSING) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .size(23.dp),
                color = MaterialTheme.colorScheme.onSurface,
                strokeWidth = 2.dp
            )
        } else {
            // If the type has no resource or no drawable, nothing is drawn and there is no click
            // target.
            val icon = trailIcon?.iconRes()?.drawableFromRes()
            if (icon != null) {
                Icon(
                    modifier = Modifier
                        .padding(end = 18.dp)
                        .clickable(onClick = {
                            if (trailIcon == TrailIconType.CLEAR) {
                                // A default TextFieldValue empties the text and resets the
                                // selection.
                                mainVm.input.value = TextFieldValue()
                            } else {
                                when (selectedPanel.value?.type) {
                                    ControlPanelItemType.CREATE_PLUGIN -> {
                                        // The panel is read again at click time, so this acts only
                                        // when the shown icon is HISTORY; otherwise the click does
                                        // nothing.
                                        if (trailIcon != TrailIconType.HISTORY) return@clickable
                                        pluginVm.showHistory()
                                    }

                                    ControlPanelItemType.ADD_TASK -> {
                                        if (trailIcon != TrailIconType.ADD_TASK) return@clickable
                                        taskVm.editingTask.value = newTask()
                                    }

                                    else -> {}
                                }
                            }

                        }),
                    imageVector = icon,
                    size = 26,
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }

}
