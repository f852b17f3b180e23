/*
 * Shows a plugin picker as a focusable popup. PluginSelectionPopup places the popup at the offset
 * held in the view model's card state and fills it with PluginSelectionCard. The card lists the
 * given plugins, each with its icon and name, under a close button. Picking a plugin and
 * dismissing the popup are only reported through the callbacks; neither composable changes any
 * state itself, so closing the popup after a pick is the caller's job.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import taldeto.fast.component.DrawableIcon
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.resolvePluginIcon

/**
 * Card opened at the tapped slot, listing the plugins not yet placed; a tap on one puts it into
 * the slot, a tap outside or on the close icon dismisses it.
 */
@Composable
fun PluginSelectionPopup(
    state: FloatbarManageViewModel.PluginSelectionCardState,
    availablePlugins: List<LocalPlugin>,
    onSelectPlugin: (LocalPlugin) -> Unit,
    onDismiss: () -> Unit,
) {
    // A focusable popup receives back presses and taps outside its bounds, and both arrive as
    // onDismissRequest.
    Popup(
        offset = state.offset,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true)
    ) {
        // A spacing of 8f becomes 8.dp between rows. The plain Modifier leaves the card's width
        // fixed at 240.dp.
        PluginSelectionCard(availablePlugins, onSelectPlugin, onDismiss, 8f, Modifier)
    }
}

@Composable
fun PluginSelectionCard(
    items: List<LocalPlugin>,
    onSelect: (LocalPlugin) -> Unit,
    onDismiss: () -> Unit,
    spacing: Float,
    modifier: Modifier,
) {
    Card(modifier = modifier.width(240.dp), shape = RoundedCornerShape(16.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onDismiss) { ComposableSingletonsPluginSelectionPopupKt.closeIcon() }
        }
        // The list is capped at 320.dp and scrolls past that height. With an empty list, only the
        // close row is shown.
        LazyColumn(
            modifier = Modifier.heightIn(max = 320.dp),
            verticalArrangement = Arrangement.spacedBy(spacing.dp)
        ) {
            // pluginId is used as the item key, so ids must be unique within items, because
            // LazyColumn rejects duplicate keys.
            items(items, key = { it.pluginId }) { plugin ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(plugin) }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DrawableIcon(drawable = plugin.resolvePluginIcon(), size = 28f)
                    Text(plugin.pluginName, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
