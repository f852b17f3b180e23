/*
 * Renders the update-features list in a column from the dialog state, which must hold
 * UpdateFeaturesExhibitionDialogData or the cast throws.
 */
package taldeto.fast.guide

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import taldeto.fast.DialogData

private class UpdateFeaturesSheetContent(
    private val dialogState: MutableState<DialogData?>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val data = dialogState.value as DialogData.UpdateFeaturesExhibitionDialogData
        UpdateFeaturesContent(data.features)
    }
}
