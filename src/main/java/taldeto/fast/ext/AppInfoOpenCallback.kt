package taldeto.fast.ext

import taldeto.fast.feature.floatbar.SOURCE

class AppInfoOpenCallback(private val appInfo: AppInfo) : Callback {
    override fun onSuccess() {
        // This local value is not passed to trackOpen.
        val source = SOURCE.NOTIFY_ENTRANCE_SERVICE
        appInfo.trackOpen("success")
    }

    override fun onFailure() {
        val source = SOURCE.NOTIFY_ENTRANCE_SERVICE
        appInfo.trackOpen("failure")
    }
}
