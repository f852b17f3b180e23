/*
 * Renders the body of a single feature card as a padded column that holds only the card's media.
 * It stretches the media to fill the column. Unlike AdditionalFeaturesCardBody, it passes the
 * content's media id and aspect ratio to GuideMedia with no null checks.
 */
package taldeto.fast.guide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FeatureCardBody(
    private val content: FeatureCardContent,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The body is skipped when the changed mask, masked with 17, equals 16 and the composer
        // allows skipping.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The positional padding values are start 24, top 12, end 24 and bottom 12. Because the
        // column has one child, the 24dp spacing never produces a visible gap.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp, 12.dp, 24.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            GuideMedia(
                content.illustrationLabel,
                content.mediaResId,
                content.mediaAspectRatio,
                Modifier.fillMaxSize(),
                composer,
                3072,
                0
            )
        }
    }

}
