/*
 * Draws one row of the app list: the app's icon looked up from its package name, its name on a
 * single line, a small marker for system apps, and a checkbox-style icon for the selected flag. It
 * only displays the two constructor values. Nothing here handles clicks or changes selection.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.CheckSquare
import compose.icons.feathericons.Settings
import compose.icons.feathericons.Square
import taldeto.android.util.getAppIcon
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.feature.floatbarmanage.model.AppInfo

internal class AppListItemContent(
    private val app: AppInfo,
    private val selected: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The outer row fills the width with 6dp horizontal and 8dp vertical padding. It places
        // the icon, the name group and the checkbox 12dp apart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drawable is fetched from the package name on each composition. The same 36 is
            // given as the modifier size in dp and as the size argument.
            DrawableIcon(
                drawable = app.packageName.getAppIcon(),
                modifier = Modifier.size(36.dp),
                size = 36f
            )

            // weight(1f) lets the name group take whatever width is left after the 36dp icon and
            // 20dp checkbox, so a long name cannot push the checkbox off the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Inside the group, weight(1f) plus maxLines 1 and ellipsis make a long name
                // shrink and end in an ellipsis. The system-app marker stays visible.
                Text(
                    text = app.appName,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // The marker appears only when isSystemApp is true. It is drawn at 14dp with the
                // onSurface colour at 70% alpha.
                if (app.isSystemApp) {
                    Icon(
                        imageVector = FeatherIcons.Settings,
                        contentDescription = getString2(R.string.desc_system_app),
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                    )
                }
            }

            // selected sets the icon, description and tint together. True gives CheckSquare,
            // desc_selected and the primary colour; false gives Square, desc_unselected and
            // onSurface.
            Icon(
                imageVector = if (selected) FeatherIcons.CheckSquare else FeatherIcons.Square,
                contentDescription = if (selected) {
                    getString2(R.string.desc_selected)
                } else {
                    getString2(R.string.desc_unselected)
                },
                modifier = Modifier.size(20.dp),
                tint = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
            )
        }
    }
}
