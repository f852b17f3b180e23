/*
 * Renders a card that shows whether the accessibility and overlay permissions are granted, as a
 * header, a combined status banner and one tappable row per permission. PermissionStatusCard
 * passes the same PermissionStatus to PermissionOverview, which shows the granted state only when
 * both flags are true, and to two PermissionDetailItem rows that each read one flag. A tap on a
 * row goes up through onPermissionClick. The card holds no state of its own and recomposes from
 * whatever status it is given. Colors come from the theme: primary tones mean granted and error
 * tones mean missing.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import compose.icons.FeatherIcons
import compose.icons.feathericons.AlertCircle
import compose.icons.feathericons.CheckCircle
import compose.icons.feathericons.Settings
import compose.icons.feathericons.Shield

import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus

/**
 * Draws one clickable permission row, with the title and detail on the left and a status icon on
 * the right, plus an enable label only while the permission is missing.
 */
@Composable
private fun PermissionDetailItem(
    title: String,
    detail: String,
    granted: Boolean,
    onClick: () -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    // One tint drives the border, the icon and the enable label, so the three always agree:
    // primary when granted, error when not.
    val statusTint = if (granted) colorScheme.primary else colorScheme.error

    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = colorScheme.surfaceContainerLowest,
        border = BorderStroke(1.dp, statusTint.copy(alpha = if (granted) 0.35f else 0.6f))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column the width left over after the icon group is
            // measured, so long detail text wraps and the icon stays at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = detail,
                    style = MaterialTheme.typography.bodySmall,
                    color = colorScheme.onSurfaceVariant
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A granted permission shows a check, while a missing one shows a gear next to the
                // enable label.
                Icon(
                    imageVector = if (granted) FeatherIcons.CheckCircle else FeatherIcons.Settings,
                    contentDescription = null,
                    tint = statusTint,
                    modifier = Modifier.size(20.dp)
                )
                if (!granted) {
                    Text(
                        text = getString2(R.string.enable),
                        color = statusTint,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Shows a single banner that sums up both permissions, reading only the overlay and accessibility
 * flags of the status.
 */
@Composable
private fun PermissionOverview(status: PermissionStatus) {
    val colorScheme = MaterialTheme.colorScheme
    // Both flags must be true for the all-granted state, so overlay granted with accessibility
    // missing still gives the incomplete text, the error tint and the alert icon.
    val allGranted = status.hasOverlayPermission && status.hasAccessibilityPermission
    val statusText = if (allGranted) {
        getString2(R.string.permission_all_granted)
    } else {
        getString2(R.string.permission_incomplete)
    }
    val statusTint = if (allGranted) colorScheme.primary else colorScheme.error
    val statusBackgroundColor = if (allGranted) colorScheme.primaryContainer else colorScheme.errorContainer
    // The container and onContainer colors are chosen as a pair, so the text contrast matches the
    // banner background in both states.
    val statusTextColor = if (allGranted) colorScheme.onPrimaryContainer else colorScheme.onErrorContainer

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = statusBackgroundColor,
        border = BorderStroke(1.dp, statusTint.copy(alpha = 0.3f))
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A small dot in the status tint repeats the state as a second cue beside the icon.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(statusTint)
            )
            Icon(
                if (allGranted) FeatherIcons.CheckCircle else FeatherIcons.AlertCircle,
                null,
                modifier = Modifier.size(16.dp),
                tint = statusTint
            )
            Text(
                text = statusText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = statusTextColor
            )
        }
    }
}

/**
 * The card reports which row was tapped as a permission name ("accessibility" or "overlay"), so
 * the caller can open the matching settings screen.
 */
@Composable
internal fun PermissionStatusCard(
    status: PermissionStatus,
    onPermissionClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    padding: Float
) {
    // The transparent color lets whatever the caller draws behind the card show through, and the
    // caller's modifier is applied before fillMaxWidth.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding.dp)
                .padding(bottom = 4.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    FeatherIcons.Shield,
                    null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = getString2(R.string.permission_status_card_title),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }
            // The banner sits above the rows, which are listed accessibility first and overlay
            // second.
            PermissionOverview(status)
            PermissionDetailItem(
                title = getString2(R.string.permission_accessibility),
                detail = getString2(R.string.permission_available_accessibility),
                granted = status.hasAccessibilityPermission,
                onClick = { onPermissionClick("accessibility") }
            )
            // This row reads hasOverlayPermission, the same flag PermissionOverview combines, so
            // the banner and the rows always reflect the same status.
            PermissionDetailItem(
                title = getString2(R.string.permission_overlay),
                detail = getString2(R.string.permission_mode_component),
                granted = status.hasOverlayPermission,
                onClick = { onPermissionClick("overlay") }
            )
        }
    }
}
