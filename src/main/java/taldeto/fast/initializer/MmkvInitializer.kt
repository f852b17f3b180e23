/*
 * Initializes MMKV at most once, guarded by MmkvManager.initialized. The flag is set before the
 * call, so a repeated create does nothing. The root directory that MMKV returns is logged.
 */
package taldeto.fast.initializer

import android.content.Context
import androidx.startup.Initializer
import com.tencent.mmkv.MMKV
import common.MmkvManager
import logging.LogUtils

class MmkvInitializer : Initializer<Unit> {
    override fun create(context: Context): Unit {
        // Initialize MMKV only once
        if (!MmkvManager.initialized) {
            MmkvManager.initialized = true
            val rootDir = MMKV.initialize(context)
            LogUtils.log("init MMKV. root dir: $rootDir", "MmkvManager")
        }
        return Unit
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(ContextInitializer::class.java)
}
