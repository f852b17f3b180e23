/*
 * Draws a provider status row: a colored dot, a title and, on the right, action buttons, with
 * nearly every part chosen by isActive. When active, the dot uses the primary color, the title
 * reads status_active and a refresh icon button calls onIconClick. When inactive, the dot uses the
 * outline color, and the title reads status_inactive with an API-key-required subtitle under it. A
 * tonal button is shown in both states and always calls onClick; only its label switches between
 * action_logout and action_login.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import taldeto.fast.R
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.RefreshCw
import compose.icons.feathericons.Settings

/**
 * State and callbacks are fixed at construction, so showing a different isActive takes a new
 * instance.
 */
internal class QuickActionCardContent(
    private val isActive: Boolean,
    private val onIconClick: () -> Unit,
    private val onClick: () -> Unit
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // Children are laid out left to right inside 14dp of padding, all centred vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // RoundedCornerShape(50) means 50 percent corners, so the 10dp square Surface below
            // draws as a circle.
            val shape = RoundedCornerShape(50)
            val dotColor = if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
            Surface(
                modifier = Modifier.size(10.dp),
                shape = shape,
                color = dotColor,
                content = {}
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f, true) gives the text column all the width left after the dot and buttons,
            // which pushes the buttons to the row's end.
            Column(
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title resource follows isActive, so the same slot shows either status text.
                val title = stringResource(if (isActive) R.string.status_active else R.string.status_inactive)
                val titleStyle = MaterialTheme.typography.titleSmall
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = titleStyle
                )
                // The subtitle exists only in the inactive state, telling the user an API key is
                // required.
                if (!isActive) {
                    val subtitle = stringResource(R.string.error_api_key_required)
                    val subtitleStyle = MaterialTheme.typography.bodySmall
                    Text(
                        text = subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = subtitleStyle
                    )
                }
            }
            // The refresh button is left out entirely when inactive instead of being disabled.
            if (isActive) {
                IconButton(
                    onClick = onIconClick,
                    content = {
                        Icon(
                            imageVector = FeatherIcons.RefreshCw,
                            contentDescription = null
                        )
                    }
                )
            }
            // Height is fixed at 34dp, with a 14dp settings icon and a 6dp gap before the label.
            FilledTonalButton(
                onClick = onClick,
                modifier = Modifier.height(34.dp),
                content = {
                    Icon(
                        imageVector = FeatherIcons.Settings,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = stringResource(if (isActive) R.string.action_logout else R.string.action_login),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            )
        }
    }
}
