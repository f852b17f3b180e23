/*
 * Serializable intent extra whose value is kept as text and tagged by ExtraType.
 */
package taldeto.fast.plugin

import kotlinx.serialization.Serializable

@Serializable
data class IntentExtra(
    val key: String,
    val value: String,
    val type: ExtraType
)
