/*
 * Logs one app's launch outcome as a success or failure open event.
 */
package taldeto.fast.ext

class AppInfoOpenCallback(private val appInfo: AppInfo) : Callback {
    override fun onSuccess() {
        appInfo.trackOpen("success")
    }

    override fun onFailure() {
        appInfo.trackOpen("failure")
    }
}
