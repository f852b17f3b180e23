/*
 * Shows the new-user guide text with a dismiss callback bound to the view model.
 */
package taldeto.fast.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import taldeto.fast.DialogData
import taldeto.fast.UserGuideViewModel

private class GuideOrFeaturesSheetContent(
    private val viewModel: UserGuideViewModel,
    private val dialogState: MutableState<DialogData?>
) {
    @Composable
    operator fun invoke() {
        // The state must hold NewUserGuideDialogData; null or another type makes this cast throw.
        val data = dialogState.value as DialogData.NewUserGuideDialogData
        GuideContent(data.guideText, viewModel::onDismissGuideRequest)
    }
}
