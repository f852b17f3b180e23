/*
 * One server-sent event: an optional event name and its data text.
 */
package taldeto.android.eiai.network

data class SSEEvent(
    val event: String?,
    val data: String
)
