/*
 * Draws a clickable row for the task's plugin, with an icon tile, the plugin name, a hint line and
 * a trailing arrow. On each composition it reads the loaded plugin result and the task. The only
 * thing it writes is the expanded flag, which it flips on every tap. The caller supplies both
 * state holders, so the caller decides what that flag controls.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.feature.task.Task

internal class PluginSelectorContent(
    private val expandedState: MutableState<Boolean>,
    private val pluginResultState: MutableState<PluginLoadResult>,
    private val task: Task,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Reading the state's value during composition subscribes to it, so a new load result
        // redraws the icon.
        val pluginResult = this.pluginResultState.value
        val pluginName = this.task.pluginName
        // The whole row is the tap target, and each tap negates the current expanded value (true
        // becomes false, false becomes true).
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { this.expandedState.value = !this.expandedState.value }
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 52dp tile is always drawn, even with no icon, so the text does not shift when an
            // icon arrives.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // A null icon, as loadPlugin returns after any failure, leaves the tile empty.
                pluginResult.icon?.let {
                    DrawableIcon(
                        drawable = it,
                        size = 30f,
                    )
                }
            }
            // Weight 1f gives the text column all the width left between the tile and the arrow.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Only null shows the no-plugin label; a blank name is shown as it is and looks
                // empty.
                Text(
                    if (pluginName == null) stringResource(R.string.label_no_plugin) else pluginName,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleMedium
                )
                // A null or blank name shows the select hint, and any other name shows the switch
                // prompt, so "" gives an empty title above this hint.
                Text(
                    if (pluginName == null || pluginName.isBlank()) stringResource(R.string.hint_click_to_select_plugin) else stringResource(
                        R.string.btn_switch_plugin
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Icon(
                Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
