/*
 * Receives a streamed response line by line, then a completion or an error.
 */
package taldeto.android.eiai.network

interface StreamLineCallback {
    fun onLine(line: String)
    fun onError(e: Exception)
    fun onComplete()
}
