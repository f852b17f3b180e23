/*
 * Shows model details in a modal bottom sheet whose content holds a dismiss button, and onDismiss
 * serves both the sheet's own dismiss request and that button. A second composable wraps the item
 * content in a Card.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModelDetailDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit, dismissLabel: String) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
    ) {
        ModelDetailDialogSheetContent(onDismiss, dismissLabel)
    }


}

@Composable
fun ModelDetailItem() {
    Card {
        ModelDetailItemContent()
    }
}
