/*
 * Shows the plugin store dialog for one plugin group and reports the user's picks back to the
 * caller. The group's plugins are passed to the view model as the already chosen set. Each
 * selection change replaces the selected list with a new copy. Saving or dismissing clears the
 * view model afterwards.
 */
package taldeto.fast.feature.store.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import taldeto.fast.component.ThemedDialog
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.plugin.LocalPlugin

@Composable
fun StoreDialog(
    vm: StoreDialogViewModel,
    group: LocalPluginGroup,
    onDismissRequest: () -> Unit,
    onSave: (List<LocalPlugin>) -> Unit
){
    // Keyed on group, so prepareEnv runs again only when a different group is shown, not on every
    // recomposition.
    LaunchedEffect(group) {
        vm.prepareEnv(group.plugins)
    }

    val selectedPlugins = vm.selectedPluginsFlow.collectAsState()
    ThemedDialog(
        onDismissRequest = {
            onDismissRequest()
            vm.reset()
        }
    ) {
        // onSave reads the selected list before reset() runs; in the other order the caller would
        // get an empty list.
        StoreDialogComponent(
            onSave = {
                onSave(selectedPlugins.value)
                vm.reset()
            },
            onSearch = {
                // The typed text becomes the query that search() sends.
                vm.searchQuery.value = it
                vm.search()
            },
            onSearchCompleted = {
                vm.searchComplete.value = false
            },
            onPluginChanged = { plugin, isSelected ->
                if (isSelected) {
                    // A new list is built so the StateFlow gets a different value and emits.
                    // Adding a plugin that is already there leaves a duplicate, and remove drops
                    // only the first equal entry.
                    vm.selectedPluginsState.value = vm.selectedPluginsFlow.value.toMutableList().apply { add(plugin) }
                } else {
                    vm.selectedPluginsState.value = vm.selectedPluginsFlow.value.toMutableList().apply { remove(plugin) }
                }
            },
            vm = vm
        )
    }
}
