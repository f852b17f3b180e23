/*
 * Draws one highlighted AdditionalFeature as a padded, vertically centred row. The row holds an
 * optional 24dp icon and a column with the feature name and, when present, its description.
 * Instances take no scope argument, so they are plain content lambdas of composer and changed
 * flags.
 */
package taldeto.fast.guide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class GuideFeatureHighlightContent(
    private val feature: AdditionalFeature,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // With no scope parameter, the skip test masks changed with 3 and compares it to 2 instead
        // of using 17 and 16.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The row has 18dp padding left and right, 14dp padding top and bottom, and 12dp between
        // the icon and the text column.
        Row(
            modifier = Modifier.padding(
                horizontal = 18.dp,
                vertical = 14.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null icon draws nothing, so the text column starts at the row's padding with no
            // 12dp gap in front of it.
            feature.icon?.let { icon ->
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = SizeKt.o(Modifier, 24.dp),
                    tint = MaterialTheme.colorScheme.a
                )
            }

            // A weight of 1 with fill gives the text column all the width left after the icon.
            // Long names and descriptions therefore wrap inside the row instead of pushing it
            // wider.
            Column(
                modifier = Modifier.weight(
                    weight = 1.0F,
                    fill = true
                ),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    feature.name,
                    style = MaterialTheme.typography.h,
                    color = MaterialTheme.colorScheme.a,
                    fontWeight = FontWeight.l
                )
                // Null, empty and whitespace-only descriptions such as "  " are not drawn, so the
                // name stands alone with no 4dp gap below it.
                if (!feature.description.isNullOrBlank()) {
                    Text(
                        feature.description,
                        color = MaterialTheme.colorScheme.q,
                        style = MaterialTheme.typography.k
                    )
                }
            }
        }
    }

}
