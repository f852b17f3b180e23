/*
 * Declares blocking GET and POST calls returning HttpResponse, plus a streaming POST with
 * callback.
 */
package taldeto.android.eiai.network

interface HttpClient {
    fun post(url: String, headers: Map<String, String>, body: String): HttpResponse
    fun stream(url: String, headers: Map<String, String>, body: String, callback: StreamLineCallback)
    fun get(url: String, headers: Map<String, String>): HttpResponse
}
