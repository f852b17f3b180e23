package taldeto.fast.feature.update

import com.google.android.play.core.install.InstallStateUpdatedListener
import taldeto.fast.feature.task.ServiceFactory

object PlayUpdateManager {
    // Yields the AppUpdateManager
    val appUpdateManager by lazy(ServiceFactory(2))

    private val listeners = mutableListOf<InstallStateUpdatedListener>()

}
