/*
 * Shows a dialog listing engines in a lazy column that takes 80% of the available width and 90% of
 * the height. Picking a row only calls onSelected, because nothing here dismisses the dialog, so
 * the caller must close it.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.feature.main.WrappedEngineInfo

@Composable
fun EngineChooserDialog(
    engines: List<WrappedEngineInfo>,
    info: WrappedEngineInfo?,
    onSelected: (WrappedEngineInfo) -> Unit,
    onDismissRequest: () -> Unit
) {
    ThemedDialog(
        onDismissRequest = onDismissRequest
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight(0.90f)
                .padding(vertical = 10.dp)
        ) {
            // Rows are created by position; each row looks up its own entry by index, and info
            // marks which one carries the check.
            items(engines.size) { index ->
                EngineItemContent(onSelected, engines, index, info)
            }
        }
    }
}
