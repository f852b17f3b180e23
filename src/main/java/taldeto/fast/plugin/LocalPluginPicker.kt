/*
 * Shows LocalPickerScreen inside a ThemedDialog and wires its search callbacks to the view model.
 * A picked plugin first ends search mode and is then passed to the caller; the selection
 * callback's second argument is ignored.
 */
package taldeto.fast.plugin

import androidx.compose.runtime.Composable
import taldeto.fast.component.ThemedDialog

@Composable
fun LocalPluginPicker(
    vm: LocalPickerViewModel,
    onDismissRequest: () -> Unit,
    onPluginSelected: (LocalPlugin?) -> Unit,
) {
    ThemedDialog({ onDismissRequest() }) {
        LocalPickerScreen(vm::search, vm::closeSearchMode, { plugin, _ ->
            // leave search mode before handing the choice back
            vm.closeSearchMode()
            onPluginSelected(plugin)
        }, vm)
    }
}
