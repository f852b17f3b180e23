/*
 * Builds the inside of an exposed dropdown for choosing a plugin filter: a read-only outlined
 * field that shows the current selection, and a menu with an all-plugins entry followed by each
 * plugin name. Open state lives in the expanded MutableState, which the caller passes in and
 * shares. Every choice calls onSelect and then closes the menu. The all-plugins entry passes null.
 * invoke must run inside an ExposedDropdownMenuBox, because both the anchor and the menu need its
 * scope.
 */
package taldeto.fast.feature.history

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import taldeto.fast.R

internal class PluginSelectorContent(
    private val selected: String,
    private val expanded: MutableState<Boolean>,
    private val onSelect: (String?) -> Unit,
    private val plugins: List<String>,
    private val context: Context
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val pillShape = RoundedCornerShape(HistoryStatsDesign.selectorCornerRadius)

        val textFieldColors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = MaterialTheme.colorScheme.primary,
            unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
        )

        OutlinedTextField(
            value = selected,
            onValueChange = {},
            modifier = scope.run { Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true).fillMaxWidth() },
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
            singleLine = true,
            shape = pillShape,
            colors = textFieldColors
        )

        scope.run {
            // Dismissing the menu, by tapping outside or pressing back, only closes it and leaves
            // the selection unchanged.
            ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                DropdownMenuItem(
                    text = { Text(context.getString(R.string.all_plugins)) },
                    onClick = {
                        onSelect(null)
                        expanded.value = false
                    }
                )
                // Plugin rows follow list order. A duplicate name gives a second row that passes
                // the same string.
                plugins.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            onSelect(option)
                            expanded.value = false
                        }
                    )
                }
            }
        }
    }
}
