package taldeto.fast.feature.floatbarmanage

import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode

internal class HandleAppSelectionResultAction(
    private val model: FloatbarManageViewModel,
    private val selectedApps: List<String>,
    private val selectionMode: AppSelectionMode,
) {
    suspend fun run() {
        model.mutablePendingSelection.value = FloatbarManageViewModel.AppSelectionResult(selectedApps, selectionMode)
        // Only the toolbar whose id is in mutableAppSelectorState gets the apps. WHITELIST mode sets
        // isWhitelist to true, and any other mode sets it to false.
        model.mutableConfigs.value = model.mutableConfigs.value.map {
            when {
                it.id == model.mutableAppSelectorState.value?.toolbarId -> it.copy(
                    targetApps = selectedApps, isWhitelist = selectionMode == AppSelectionMode.WHITELIST
                )
                else -> it
            }
        }
        // The target is cleared once the result is applied.
        model.mutableAppSelectorState.value = null
    }
}
