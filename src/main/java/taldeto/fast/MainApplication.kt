/*
 * Runs four startup steps in a fixed order, each wrapped by StartupTrace.measure under its own
 * label, and supplies the image loader that Coil uses app-wide.
 */
package taldeto.fast

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.transition.CrossfadeTransition
import taldeto.fast.util.StartupTrace

/**
 * Application 类，作为程序入口。
 */
class MainApplication : Application(), ImageLoaderFactory {

    override fun onCreate() {
        // The section mark is logged before super.onCreate, so it comes ahead of the framework's
        // own application setup.
        StartupTrace.logSection("App:onCreate")
        super.onCreate()

        StartupTrace.measure("Logic:EiaiLogger", this::setupLogger)
        StartupTrace.measure("Logic:BindContext", this::setupBindContext)
        StartupTrace.measure("Logic:FloatbarInit", this::setupFloatbar)
        StartupTrace.measure("Logic:Shortcuts", this::setupShortcuts)
    }

    private fun setupLogger() { AppStartupTask(this, 0)() }
    private fun setupBindContext() { AppStartupTask(this, 1)() }
    private fun setupFloatbar() { AppStartupTask(this, 2)() }
    private fun setupShortcuts() { AppStartupTask(this, 3)() }

    /**
     * Images are cached on disk under cacheDir/coil_image_cache and in memory up to a quarter of
     * the memory Coil considers available, and they fade in over 100 ms.
     */
    override fun newImageLoader() = ImageLoader.Builder(this)
        .diskCache { DiskCache.Builder()
            .directory(cacheDir.resolve("coil_image_cache"))
            .build() }
        .memoryCache { MemoryCache.Builder(this)
            .maxSizePercent(0.25)
            .build() }
        .transitionFactory(CrossfadeTransition.Factory(100))
        .build()
}
