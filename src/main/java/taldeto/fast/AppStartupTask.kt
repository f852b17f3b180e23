package taldeto.fast

import android.provider.Settings
import coil.disk.DiskCache
import coil.memory.MemoryCache
import java.lang.ref.WeakReference
import logging.ErrorLogger
import okio.Path.Companion.toOkioPath
import taldeto.android.eiai.util.EiaiLogger
import taldeto.fast.accessibility.delegates.ServiceHolderDelegate
import taldeto.fast.feature.floatbar.FloatbarDelegate
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.shortcut.ShortcutHelper

class AppStartupTask(
  val application: MainApplication,
  val kind: Int
) : () -> Any? {
  /**
   * kind selects the step; 4 and 5 return the built caches.
   */
  override fun invoke(): Any? = when (kind) {
    0 -> EiaiLogger.init(application)
    1 -> {
      ServiceHolderDelegate.serviceRef = WeakReference(application)
    }

    // Failures are swallowed here and come back as a failed Result.
    2 -> runCatching {
      // The floating ball starts only when overlay permission is granted and the config enables
      // it; the config is read only with the permission, so a start without it touches no store.
      if (Settings.canDrawOverlays(application) && FloatbarManager.getGlobalConfig().persistentBallEnabled) {
        FloatbarDelegate.onServiceStart()
      }
    }

    3 -> {
      runCatching {
        ShortcutHelper.addExpandShortcut(application)
      }.onFailure {
        ErrorLogger.error("Failed to create dynamic shortcuts: ", it.message, "ShortcutHelper")
      }
      Unit
    }

    4 -> MemoryCache.Builder(application)
      .maxSizePercent(0.2)
      .build()

    else -> {
      DiskCache.Builder()
        .directory(
          application.cacheDir.normalize().toOkioPath()
        )
        .maxSizePercent(0.0)
        .maxSizeBytes(20L * 1024 * 1024)
        .build()
    }
  }
}
