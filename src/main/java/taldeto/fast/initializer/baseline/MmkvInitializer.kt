package taldeto.fast.initializer.baseline

import android.content.Context
import androidx.startup.Initializer
import com.tencent.mmkv.MMKV
import taldeto.android.logger.debug
import taldeto.android.storage.MmkvManager
import taldeto.fast.initializer.individual.LoggerInitializer

/**
 * MMKV initializer
 */
class MmkvInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(ContextInitializer::class.java, LoggerInitializer::class.java)

    override fun create(context: Context) {
        MmkvManager.apply {
            // The initialized flag keeps MMKV.initialize to a single call even if create runs again.
            if (!initialized) {
                initialized = true
                // MMKV.initialize returns the root directory, which is logged; storage must be
                // initialized before NetInitializer, which depends on this.
                debug("init MMKV. root dir: ${MMKV.initialize(context)}", "MmkvManager")
            }
        }
    }
}
