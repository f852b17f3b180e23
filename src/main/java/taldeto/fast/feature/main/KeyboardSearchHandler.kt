/*
 * Handles the keyboard action on the search field according to the current panel item. Search runs
 * a keyboard search for the field's text on Dispatchers.IO, with MAIN as the source.
 * TaskManagement passes the action to the task view model, and every other type ignores it.
 */
package taldeto.fast.feature.main

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.task.TaskViewModel

class KeyboardSearchHandler(
    private val itemType: ControlPanelItemType,
    private val pluginVm: PluginViewModel,
    private val taskVm: TaskViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        when (itemType) {
            ControlPanelItemType.Search -> {
                pluginVm.viewModelScope.launch(Dispatchers.IO) {
                    keyboardSearch(value.text, pluginVm, SOURCE.MAIN)
                }
            }

            ControlPanelItemType.TaskManagement -> {
                taskVm.onImeAction()
            }

            else -> Unit
        }
    }
}
