/*
 * Groups a card's texts, optional raw-resource media and aspect ratio, and its AdditionalFeature
 * list.
 */
package taldeto.fast.guide

import androidx.annotation.RawRes

internal data class AdditionalFeaturesCardContent(
    val headerTitle: String,
    val illustrationLabel: String,
    val title: String,
    @RawRes val mediaResId: Int?,
    val mediaAspectRatio: Float?,
    val features: List<AdditionalFeature>
)
