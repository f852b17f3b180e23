/*
 * Describes one webhook parameter; value defaults to null and optional to false when omitted from
 * JSON.
 */
package taldeto.fast.plugin

import kotlinx.serialization.Serializable

@Serializable
data class WebhookParam(
    val key: String,
    val value: String? = null,
    val optional: Boolean = false,
    val position: Position,
    val description: String
)
