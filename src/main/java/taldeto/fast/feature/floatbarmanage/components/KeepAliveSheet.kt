/*
 * Shows a bottom sheet of checklist steps for keeping the app running in the background: battery
 * optimization, an optional auto-start step, and locking the app in recents. KeepAliveSheet reads
 * each step's checked flag from KeepAliveState. It reports checkbox changes upward through
 * onToggleStep with a fixed step index. Each step's button calls its own navigation callback.
 * KeepAliveStepRow lays out one step as a checkbox, a title and description, and a right-aligned
 * action button. No state is held here: the caller owns KeepAliveState and must update it for a
 * checkbox to change.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState

/**
 * The three open callbacks are wired only to buttons, and none of them changes a checkbox, so a
 * step is marked done only through onToggleStep.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KeepAliveSheet(
    keepAliveState: KeepAliveState,
    showAutoStart: Boolean,
    onDismissRequest: () -> Unit,
    onToggleStep: (Int, Boolean) -> Unit,
    onOpenBatteryOptimization: () -> Unit,
    onOpenAutoStart: () -> Unit,
    onOpenRecents: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its full height instead of
    // stopping at a half-expanded state.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "✨ " + stringResource(R.string.setting_keep_alive),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // Step index 0 identifies the battery step to onToggleStep. The indices are hard-coded
            // per row, so the caller must map 0, 1 and 2 to the matching KeepAliveState flags.
            KeepAliveStepRow(
                title = stringResource(R.string.setting_keep_alive_battery_title),
                description = stringResource(R.string.setting_keep_alive_battery_desc),
                checked = keepAliveState.hasIgnoredBatteryOptimizations,
                onCheckedChange = { onToggleStep(0, it) },
                buttonText = stringResource(R.string.keep_alive_open_battery_settings),
                onButtonClick = onOpenBatteryOptimization
            )

            // When showAutoStart is false the row is not composed, so index 1 is never reported,
            // and the recents step still uses index 2 rather than shifting down.
            if (showAutoStart) {
                KeepAliveStepRow(
                    title = stringResource(R.string.setting_keep_alive_autostart_title),
                    description = stringResource(R.string.setting_keep_alive_autostart_desc),
                    checked = keepAliveState.hasEnabledAutoStart,
                    onCheckedChange = { onToggleStep(1, it) },
                    buttonText = stringResource(R.string.keep_alive_open_autostart),
                    onButtonClick = onOpenAutoStart
                )
            }

            KeepAliveStepRow(
                title = stringResource(R.string.setting_keep_alive_recents_title),
                description = stringResource(R.string.setting_keep_alive_recents_desc),
                checked = keepAliveState.hasLockedInRecents,
                onCheckedChange = { onToggleStep(2, it) },
                buttonText = stringResource(R.string.keep_alive_show_recents),
                onButtonClick = onOpenRecents
            )
        }
    }
}

// The action button is shown only when both its text and its click handler are given.
@Composable
private fun KeepAliveStepRow(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    buttonText: String?,
    onButtonClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox is controlled: it shows checked as given and only calls
            // onCheckedChange, so it stays as it is until the caller passes a new value.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary)
            )
            // weight(1f) gives the text column all the width left after the checkbox, so long text
            // wraps or is cut off instead of widening the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Titles are cut to two lines with an ellipsis, while the description below has no
                // line limit.
                Text(
                    text = title,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // Every call in KeepAliveSheet passes both values, so each step there shows its button.
        if (buttonText != null && onButtonClick != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                FilledTonalButton(onClick = onButtonClick) {
                    Text(text = buttonText)
                }
            }
        }

        // Adds 6.dp on top of the column's 8.dp spacing, so the next step sits 14.dp below this
        // one's last element.
        Spacer(modifier = Modifier.height(6.dp))
    }
}
