/*
 * Holds the status code, full body text and headers, each name mapped to its values.
 */
package taldeto.android.eiai.network

data class HttpResponse(
    val statusCode: Int,
    val body: String,
    val headers: Map<String, List<String>>
)
