/*
 * Compose building blocks for settings screens. SettingsCard draws the rounded container. Most row
 * composables delegate to the private SettingsRow, which lays out the icon, title, optional
 * subtitle and trailing slot. The rows differ only in the modifier they pass (clickable,
 * toggleable or none) and in what they put in the trailing slot. Every component is stateless: it
 * shows the value it is given and reports changes through its callbacks, so the caller must store
 * the new value for anything to change on screen.
 */
package taldeto.fast.feature.settings.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * A rounded group of settings rows, with an optional caption above it.
 */
@Composable
fun SettingsCard(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    // Vertical padding here spaces consecutive cards apart, and the caption sits inside it, above
    // the rounded surface.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // A null or empty title draws no caption, so the surface starts right at the top padding.
        if (!title.isNullOrEmpty()) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp, bottom = 6.dp),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary
            )
        }
        // Modifier order matters here: clipping before background rounds the corners of the fill,
        // and padding after background keeps the 4dp gap inside the coloured surface.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .padding(vertical = 4.dp),
            content = content
        )
    }
}

/**
 * The common row layout: optional leading icon, a title with an optional line below it, and a
 * trailing slot.
 */
@Composable
private fun SettingsRow(
    modifier: Modifier,
    title: String,
    subtitle: String?,
    icon: ImageVector?,
    trailing: @Composable () -> Unit
) {
    // The caller's modifier comes first, so its click or toggle area covers the whole padded row,
    // not just the text.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon, neither the icon nor its spacer is drawn, so the title starts at the
        // row's padding.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(14.dp))
        }
        // Weight 1 gives the text column all the width that the icon and trailing slot leave,
        // which pushes the trailing content to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            // An empty subtitle is treated like null and draws no second line.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        trailing()
    }
}

/**
 * Decorative arrow with no content description, so accessibility services skip it and announce
 * only the row's click.
 */
@Composable
private fun Chevron() {
    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
}

/**
 * A tappable row with a title and an arrow.
 */
@Composable
fun TitleItem(title: String, icon: ImageVector? = null, actionCallback: () -> Unit) {
    SettingsRow(Modifier.clickable(onClick = actionCallback), title, null, icon) { Chevron() }
}

/**
 * A tappable row with a title, a line of content below it and an arrow.
 */
@Composable
fun TitleContentItem(title: String, content: String, icon: ImageVector? = null, actionCallback: () -> Unit) {
    SettingsRow(Modifier.clickable(onClick = actionCallback), title, content, icon) { Chevron() }
}

/**
 * A row with a switch; tapping anywhere on the row flips it.
 */
@Composable
fun SwitchItem(title: String, info: String? = null, value: Boolean, onValueChange: (Boolean) -> Unit) {
    // The Switch gets a null onCheckedChange, which makes it display-only. The row's toggleable is
    // the single handler, so one tap flips the value once and reports !value.
    SettingsRow(
        Modifier.toggleable(value = value, role = Role.Switch, onValueChange = onValueChange),
        title,
        info,
        null
    ) { Switch(checked = value, onCheckedChange = null) }
}

/**
 * A tappable row with an optional icon and an optional value line.
 */
@Composable
fun ClickableIconRow(title: String, icon: ImageVector? = null, onClick: () -> Unit, content: String? = null) {
    // Unlike TitleContentItem, content is optional here; null or empty content gives a single-line
    // row.
    SettingsRow(Modifier.clickable(onClick = onClick), title, content, icon) { Chevron() }
}

/**
 * A row with minus and plus buttons that step the value by one within min..max.
 */
@Composable
fun StepperItem(title: String, value: Int, onValueChanged: (Int) -> Unit, min: Int, max: Int) {
    // The row itself takes no clicks; only the two buttons change the value.
    SettingsRow(Modifier, title, null, null) {
        // The button is disabled at the bound, and the coerce keeps the result in range anyway.
        // For example, with min 1 and value 1 the minus is greyed out, and with value 2 it reports
        // 1.
        IconButton(onClick = { onValueChanged((value - 1).coerceAtLeast(min)) }, enabled = value > min) {
            Icon(Icons.Filled.Remove, contentDescription = "-")
        }
        Text(value.toString(), style = MaterialTheme.typography.titleMedium)
        IconButton(onClick = { onValueChanged((value + 1).coerceAtMost(max)) }, enabled = value < max) {
            Icon(Icons.Filled.Add, contentDescription = "+")
        }
    }
}

/**
 * A titled row of chips, one per option, with the selected one checked.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T : DisplayableSettingOption> OptionSelector(
    title: String,
    options: List<T>,
    selected: T,
    onSelect: (T) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        // FlowRow wraps the chips onto further lines when they do not fit on one.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is checked when its option equals selected by ==, so exactly one shows as
            // checked only if selected is in options. Tapping an already checked chip still calls
            // onSelect.
            options.forEach { option ->
                FilterChip(
                    selected = option == selected,
                    onClick = { onSelect(option) },
                    label = { Text(stringResource(option.displayNameRes)) }
                )
            }
        }
    }
}

/**
 * A titled slider; the current value is shown as valueText when given, otherwise formatted.
 */
@Composable
fun SliderItem(
    title: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    steps: Int = 0,
    onValueChange: (Float) -> Unit,
    valueFormatter: (Float) -> String = { it.toString() },
    valueText: String? = null
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            // valueText, when given, wins over valueFormatter. The default formatter prints the
            // Float as is, so 0.5 shows as "0.5".
            Text(
                valueText ?: valueFormatter(value),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // steps counts the stops between the two ends. For example, with range 0..10 and steps 9
        // the thumb snaps to whole numbers; 0 leaves it continuous.
        Slider(value = value, onValueChange = onValueChange, valueRange = range, steps = steps)
    }
}

/**
 * A row with a round image (a placeholder icon when there is none), a title and a trailing slot.
 */
@Composable
fun ImageTitleRow(image: String?, title: String, onClick: () -> Unit, trailing: @Composable () -> Unit) {
    // clickable sits before padding, so the whole padded row reacts to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null or empty image string shows the placeholder icon at the same 44dp size, so the
        // titles line up either way.
        if (image.isNullOrEmpty()) {
            Icon(Icons.Filled.AccountCircle, contentDescription = null, modifier = Modifier.size(44.dp))
        } else {
            // Coil loads the string model asynchronously, and the circle clip applies to the
            // loaded image.
            AsyncImage(model = image, contentDescription = null, modifier = Modifier.size(44.dp).clip(CircleShape))
        }
        Spacer(Modifier.width(14.dp))
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        trailing()
    }
}

/**
 * A spinner on a rounded surface, for blocking progress dialogs.
 */
@Composable
fun progressIndicator() {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surface)
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
