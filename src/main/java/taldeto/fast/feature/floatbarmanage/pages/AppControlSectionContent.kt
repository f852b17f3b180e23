/*
 * Builds the control block for an app-selection section as a composable object: a top row with the
 * mode selector and three action buttons, a middle row with a labelled on/off switch, and a card
 * that shows the body for the current mode and index. The instance keeps no state of its own.
 * Every user change goes out through the constructor callbacks, and the display only reflects new
 * values when the caller supplies an instance built with the updated mode or enabled flag.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.Check
import compose.icons.feathericons.RotateCcw
import compose.icons.feathericons.X
import taldeto.fast.R
import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode

internal class AppControlSectionContent(
    private val mode: AppSelectionMode,
    private val onSelectionChange: (AppSelectionMode) -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit,
    private val enabled: Boolean,
    private val onEnabledChange: (Boolean) -> Unit,
    private val index: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the selector all the width left after the fixed-size button
                // group and the 12dp gap, so the buttons keep their size on narrow screens.
                AppModeSelector(
                    selection = mode,
                    onSelectionChange = onSelectionChange,
                    modifier = Modifier.weight(1f),
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each of the three 40dp buttons only forwards its click to the matching
                    // callback, in the order primary, secondary, tertiary. The actions themselves
                    // are carried out wherever those callbacks come from.
                    IconButton(
                        onClick = onPrimaryAction,
                        modifier = Modifier.size(40.dp),
                    ) { Icon(FeatherIcons.Check, null, Modifier.size(24.dp)) }
                    IconButton(
                        onClick = onSecondaryAction,
                        modifier = Modifier.size(40.dp),
                    ) { Icon(FeatherIcons.RotateCcw, null, Modifier.size(24.dp)) }
                    IconButton(
                        onClick = onTertiaryAction,
                        modifier = Modifier.size(40.dp),
                    ) { Icon(FeatherIcons.X, null, Modifier.size(24.dp)) }
                }
            }

            // The 10dp horizontal padding plus the 10dp Spacer below put the label 20dp in from
            // the row's start.
            Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 0.dp)
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(Modifier.width(10.dp))
                Text(
                    text = stringResource(R.string.label_enable_function),
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // The weighted spacer takes the width left over in the row, which places the
                // Switch at the row's end.
                Spacer(Modifier.weight(1f))
                // The switch shows the enabled field and reports toggles through onEnabledChange
                // with the new value. It does not flip on its own until a new enabled value
                // arrives.
                Switch(
                    checked = enabled,
                    onCheckedChange = onEnabledChange,
                )
            }

            // The 10dp start and end insets line the card up with the row above. The 8dp bottom
            // padding separates this card from what follows.
            Card(
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 8.dp)
            ) {
                // mode and index are passed through unchanged. This is the only place index is
                // used.
                AppControlCardBody(
                    mode = mode,
                    index = index,
                )
            }
        }
    }
}
