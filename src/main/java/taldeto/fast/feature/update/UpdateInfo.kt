/*
 * Result of an update check; appUpdateInfo is null when no info was obtained.
 */
package taldeto.fast.feature.update

import com.google.android.play.core.appupdate.AppUpdateInfo

data class UpdateInfo(
    val existUpdate: Boolean,
    val appUpdateInfo: AppUpdateInfo?,
)
