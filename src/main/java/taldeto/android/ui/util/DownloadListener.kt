/*
 * Callbacks that download uses to report success or failure, without passing a payload.
 */
package taldeto.android.ui.util

interface DownloadListener {
    fun onSuccess()

    fun onFailure()
}
