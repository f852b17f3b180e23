/*
 * Asks the Play AppUpdateManager for update info and emits an UpdateInfo to the collector. The
 * task's success and failure callbacks are bridged into one suspending call. An update counts only
 * when it is available and either the immediate or the flexible type is allowed. Any exception,
 * including a failed cast of the manager, emits a no-update result instead.
 */
package taldeto.fast.feature.update

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import taldeto.android.logger.error
import taldeto.android.logger.info

suspend fun FlowCollector<UpdateInfo>.checkUpdate() {
    try {
        // A failure resumes with null rather than throwing, so it takes the not-available branch
        // below.
        val appUpdateInfo =
            suspendCancellableCoroutine<AppUpdateInfo?> { cont ->
                (PlayUpdateManager.appUpdateManager as AppUpdateManager).appUpdateInfo
                    .addOnSuccessListener { cont.resume(it) }
                    .addOnFailureListener { cont.resume(null) }
            }

        val hasUpdate =
            if (appUpdateInfo != null && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                info("UPDATE_AVAILABLE", "PlayUpdateManager")
                // Either update type is enough; an available update that allows neither type still
                // yields false.
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                    .build()) || appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE)
                        .build()
                )
            } else {
                if (appUpdateInfo == null) {
                    info("appUpdateInfo is null", "PlayUpdateManager")
                } else {
                    info("UPDATE_NOT_AVAILABLE", "PlayUpdateManager")
                }
                false
            }

        emit(UpdateInfo(hasUpdate, appUpdateInfo))
    } catch (e: Exception) {
        error("check update failed: ${e.message}", "PlayUpdateManager")
        emit(UpdateInfo(false, null))
    }
}
