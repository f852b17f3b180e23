/*
 * Chooses the card for each pager page. Indices below features.size show that feature's card, and
 * every higher index shows the single additional-features card.
 */
package taldeto.fast.guide

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer

internal class GuideContentPager(
    private val features: List<FeatureCardContent>,
    private val additionalContent: AdditionalFeaturesCardContent,
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        // For example, with three features, pages 0 to 2 show feature cards and page 3 shows the
        // additional card. Each branch is wrapped in its own N and H calls with a distinct key.
        if (page < features.size) {
            composer.N(1275872036)
            FeatureCard(features[page], composer, 0)
            composer.H()
        } else {
            composer.N(1275951799)
            AdditionalFeaturesCard(additionalContent, composer, 0)
            composer.H()
        }
    }

}
