/*
 * Holds the update prompt's state. checkForUpdates asks the backend's UpdateService for the latest
 * version, and if isNewer ranks it above the installed version name, it puts the response into
 * state, which is exposed read-only as response. cancel and update clear it again, except that
 * cancel keeps a mandatory update. A BaseCheckUpdateCondition gates each check, wraps it in start
 * and end hooks, and receives the check time.
 */
package taldeto.fast.feature.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import proto.update.v1.Service
import proto.update.v1.UpdateServiceClient
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.net.util.getClient
import taldeto.android.net.util.getHost
import taldeto.android.net.util.getService
import taldeto.android.util.openUrl

/**
 * Asks the backend's UpdateService whether a newer version exists; while [response] holds one, the
 * update prompt (UpdateDialog) is shown with its release notes.
 */
class UpdateViewModel : ViewModel() {
    /**
     * The pending update, or null when there is nothing to show.
     */
    val state = MutableStateFlow<Service.CheckUpdateResponse?>(null)
    val response = state.asStateFlow()

    /**
     * Created on the first check, so building the view model needs no network setup.
     */
    private val client: UpdateServiceClient by lazy {
        getService(getClient(getHost()), UpdateServiceClient::class.java)
    }

    /**
     * Checks once the [condition] allows it, and records the check time under the condition's
     * key. A failed request only logs.
     */
    fun checkForUpdates(condition: BaseCheckUpdateCondition) {
        // Returns before launching anything, so onCheckStart and onCheckEnd run only for checks
        // that actually happen.
        if (!condition.shouldCheck()) return
        viewModelScope.launch {
            condition.onCheckStart()
            // runCatching turns a thrown exception into a failed result, so the time is still
            // stored and onCheckEnd still runs.
            val result = runCatching { client.checkUpdate(Service.CheckUpdateRequest.getDefaultInstance()) }
            // Stored whether or not the request succeeded.
            condition.store.encode(condition.key, System.currentTimeMillis())
            result.getOrNull()?.success { success ->
                val latest = success.message
                info("latest version: ${latest.latestVersion}", TAG)
                // An equal or older version leaves state untouched, so an update that is already
                // pending stays.
                if (isNewer(latest.latestVersion, AppUtils.getAppVersionName())) {
                    state.value = latest
                }
            }
            // A failure answer and a thrown exception are both only logged; neither changes state.
            result.getOrNull()?.failure { error("check update failed: ${it.cause.message}", TAG) }
            result.exceptionOrNull()?.let { error("check update failed: ${it.message}", TAG) }
            condition.onCheckEnd()
        }
    }

    /**
     * Dismisses the prompt, unless the update is mandatory.
     */
    fun cancel() {
        // A null forceUpdate counts as not mandatory.
        if (state.value?.forceUpdate != true) {
            state.value = null
        }
    }

    /**
     * Opens the download page, then clears the prompt.
     */
    fun update() {
        openUrl("https://downloads.example?download=true")
        state.value = null
    }

    companion object {
        private const val TAG = "UpdateViewModel"

        /**
         * Compares dotted versions field by field as numbers; a missing field counts as 0, so
         * "3.0.1" is newer than "3.0". A field that is not a number counts as 0 too.
         */
        fun isNewer(latest: String, current: String): Boolean {
            val latestFields = latest.split(".")
            val currentFields = current.split(".")
            for (i in 0 until maxOf(latestFields.size, currentFields.size)) {
                val l = latestFields.getOrNull(i)?.toIntOrNull() ?: 0
                val c = currentFields.getOrNull(i)?.toIntOrNull() ?: 0
                // The first differing field decides. For latest 3.10 against current 3.9, the
                // fields 3 and 3 are equal, then 10 beats 9, so it is newer even though it sorts
                // lower as text. Equal versions return false.
                if (l != c) return l > c
            }
            return false
        }
    }
}
