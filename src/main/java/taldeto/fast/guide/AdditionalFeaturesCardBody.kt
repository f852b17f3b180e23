/*
 * Renders the body of the additional-features card as a full-size padded column with optional
 * media on top and the feature highlights below. It is the column content for that card, and it
 * reads everything it draws from the AdditionalFeaturesCardContent passed in.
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

internal class AdditionalFeaturesCardBody(
    private val content: AdditionalFeaturesCardContent,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The body is skipped only when the changed mask, masked with 17, equals 16 and the
        // composer reports it may skip. In every other case the whole column is emitted again.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The column has 24dp padding at start and end and 12dp at top and bottom. Its children
        // are 24dp apart, so the gap only appears when the media is present.
        Column(
            modifier = Modifier.fillMaxSize().padding(
                start = 24.dp,
                top = 12.dp,
                end = 24.dp,
                bottom = 12.dp
            ),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Media is drawn only when both mediaResId and mediaAspectRatio are non-null. If
            // either is null, nothing is drawn and the highlights move to the top of the column.
            content.mediaResId?.let { mediaResId ->
                content.mediaAspectRatio?.let { aspectRatio ->
                    GuideMedia(
                        content.illustrationLabel,
                        mediaResId,
                        aspectRatio,
                        null,
                        composer,
                        0,
                        8
                    )
                }
            }

            // The highlights are drawn in every case, with or without media.
            GuideFeatureHighlights(content.features, composer, 0)
        }
    }

}
