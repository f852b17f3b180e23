/*
 * Draws a checklist as a rounded, tinted card: a header row with the title and, when onClose is
 * given, a close icon, then one GuideChecklistStep row per item in list order. Each step picks its
 * icon, tint and label colour from isCompleted, and becomes clickable only when its config has an
 * onClick. Nothing is remembered between recompositions, and animateContentSize smooths the height
 * change when the item list grows or shrinks.
 */
package taldeto.fast.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import compose.icons.FeatherIcons
import compose.icons.feathericons.CheckCircle
import compose.icons.feathericons.Circle
import compose.icons.feathericons.X

/**
 * modifier has no default, so callers must pass one. A null onClose hides the close icon, and an
 * empty items list still draws the header and the 12dp spacer above an empty column.
 */
@Composable
fun GuideChecklistCard(
    title: String,
    items: List<GuideChecklistStepConfig>,
    modifier: Modifier,
    onClose: (() -> Unit)?,
) {
    val scheme = MaterialTheme.colorScheme
    val cardShape = RoundedCornerShape(12.dp)
    // Order matters here: clip comes before background so the rectangular tint is cut to the 12dp
    // corners, and padding comes after it so the tint also covers the padded edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(
                color = scheme.surfaceVariant.copy(alpha = 0.32f),
                shape = androidx.compose.ui.graphics.RectangleShape,
            )
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .animateContentSize(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) lets the title take at most the width left beside the icon
            // without stretching, so a long title wraps instead of pushing the icon out.
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f, fill = false),
            )
            if (onClose != null) {
                // The tap target is only the 18dp icon, because clickable comes after size.
                Icon(
                    imageVector = FeatherIcons.X,
                    tint = scheme.onSurfaceVariant.copy(alpha = 0.8f),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp).clickable { onClose() },
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (item in items) {
                GuideChecklistStep(config = item)
            }
        }
    }
}

@Composable
fun GuideChecklistStep(
    config: GuideChecklistStepConfig,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(10.dp)
    // clickable is chained in only when config.onClick is non-null, so steps without a handler get
    // no ripple or click semantics. It sits after clip so the ripple keeps the 10dp corners, and
    // before padding so the whole padded row responds.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(
                color = scheme.surface.copy(alpha = 0.06f),
                shape = androidx.compose.ui.graphics.RectangleShape,
            )
            .then(
                if (config.onClick != null) {
                    Modifier.clickable(onClick = config.onClick)
                } else {
                    Modifier
                },
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(
            imageVector = if (config.isCompleted) FeatherIcons.CheckCircle else FeatherIcons.Circle,
            contentDescription = null,
            tint = if (config.isCompleted) scheme.primary else scheme.onSurfaceVariant.copy(alpha = 0.55f),
            modifier = Modifier.size(16.dp),
        )
        // Completed labels are muted to 70% onSurfaceVariant, while pending ones use full
        // onSurface. weight(1f) gives the label all the width left after the 16dp icon and the
        // 10dp gap.
        Text(
            text = config.label,
            style = MaterialTheme.typography.bodyMedium,
            color = if (config.isCompleted) scheme.onSurfaceVariant.copy(alpha = 0.7f) else scheme.onSurface,
            modifier = Modifier.weight(1f),
        )
    }
}
