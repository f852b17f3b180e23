/*
 * Shows a modal bottom sheet for tuning how homepage plugins are laid out, composed only while the
 * view model reports editing. Each control reads one view-model state through collectAsState, so a
 * model change recomposes the sheet, and it sends user changes back through a view-model method
 * reference. Closing the sheet clears the editing flag and dispatches a change event.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import taldeto.fast.R
import taldeto.fast.feature.settings.PluginItemCornerRadius
import taldeto.fast.feature.settings.PluginItemHeight
import taldeto.fast.feature.settings.component.SettingsChoice
import taldeto.fast.feature.settings.component.SettingsGroup
import taldeto.fast.feature.settings.component.SettingsIntSlider
import taldeto.fast.feature.settings.component.SettingsSwitch
import taldeto.fast.feature.settings.component.SettingsValueItem

/**
 * Composes nothing while isEditingState is false; sheetAlpha scales the surface colour's alpha,
 * and the default of 1f keeps it fully opaque.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomizeHomepageSheet(vm: CustomizeHomepageViewModel, sheetAlpha: Float = 1f) {
    val showSheetBefore = vm.isEditingState.collectAsState().value
    // Returning early drops the sheet and its remembered state from composition, so each time
    // editing turns on, a fresh sheet state is created.
    if (showSheetBefore.not()) return
    // skipPartiallyExpanded opens the sheet straight to full height instead of stopping at a
    // half-expanded position.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // On dismiss (swipe down or tap outside), isEditing is set false before dispatchChangeEvent
    // runs, so the dispatch happens after editing has been cleared.
    ModalBottomSheet(
        onDismissRequest = {
            vm.isEditing.value = false
            vm.dispatchChangeEvent()
        },
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = sheetAlpha),
        content = { CustomizeSheetContent(vm) },
    )
}


/**
 * Every value is collected at the top so any change in the model recomposes the content; the
 * controls never write state themselves and pass each change to the model.
 */
@Composable
fun CustomizeSheetContent(model: CustomizeHomepageViewModel) {
    val rowPluginCount = model.rowPluginCountState.collectAsState().value
    val pluginItemHeight = model.pluginItemHeightState.collectAsState().value
    val textOnly = model.showIconOnlyState.collectAsState().value
    val pluginItemCornerRadius = model.pluginItemCornerRadiusState.collectAsState().value
    val pluginDisplayMode = model.pluginDisplayModeState.collectAsState().value
    val showBackground = model.showBackgroundState.collectAsState().value
    val defaultPlugin = model.selectedEngineState.collectAsState().value
    Column(modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 32.dp)) {
        SettingsGroup {
            // Only onValueChangeFinished is wired, so the model hears the final row count once the
            // drag ends, not each intermediate value.
            SettingsIntSlider(
                title = stringResource(R.string.homepage_plugin_row_count),
                value = rowPluginCount,
                onValueChangeFinished = model::onRowPluginCountChanged,
            )
            // The options are every enum entry in declaration order, and the highlighted one is
            // the entry equal to the model's current value.
            SettingsChoice(
                title = stringResource(R.string.plugin_item_height_title),
                choices = PluginItemHeight.entries.toList(),
                selectedValue = pluginItemHeight,
                onSelected = model::setPluginItemHeight,
            )
            Spacer(Modifier.size(10.dp))
            SettingsChoice(
                title = stringResource(R.string.plugin_item_corner_radius_title),
                choices = PluginItemCornerRadius.entries.toList(),
                selectedValue = pluginItemCornerRadius,
                onSelected = model::onPluginItemCornerRadiusChanged,
            )
            Spacer(Modifier.size(10.dp))
            SettingsChoice(
                title = stringResource(R.string.plugin_display_mode_title),
                choices = PluginDisplayMode.entries.toList(),
                selectedValue = pluginDisplayMode,
                onSelected = model::onPluginDisplayModeChanged,
            )
            Spacer(Modifier.size(10.dp))
            SettingsSwitch(
                title = stringResource(R.string.customize_plugin_display_mode_title),
                checked = showBackground,
                onCheckedChange = model::onShowBackgroundChanged
            )
        }
        SettingsGroup {
            // This value is collected inside the group, so it is read where the switch is built.
            val batchExecuteSwitch =
                model.batchExecuteSwitchState.collectAsState().value
            SettingsSwitch(
                title = stringResource(R.string.batch_execute_switch),
                checked = batchExecuteSwitch,
                onCheckedChange = model::onBatchExecuteSwitchChanged,
            )
            // The safe-call chain shows "Not set" when no engine is selected or its info or name
            // is null.
            val defaultPluginName = defaultPlugin?.engineInfo?.name ?: "Not set"
            SettingsValueItem(
                title = "Default plugin",
                value = defaultPluginName,
                onClick = { model.isLoading.value = true }
            )
        }
    }
}
