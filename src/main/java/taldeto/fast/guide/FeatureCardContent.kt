/*
 * Holds a card's header, illustration label and optional raw-resource media.
 */
package taldeto.fast.guide

import androidx.annotation.RawRes

data class FeatureCardContent(
    val headerTitle: String,
    val illustrationLabel: String,
    @RawRes val mediaResId: Int?,
    val mediaAspectRatio: Float?
)
