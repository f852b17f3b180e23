/*
 * Holds a feature's name plus optional description and vector icon.
 */
package taldeto.fast.guide

import androidx.compose.ui.graphics.vector.ImageVector

internal data class AdditionalFeature(
    val name: String,
    val description: String?,
    val icon: ImageVector?
)
