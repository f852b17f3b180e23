package taldeto.fast.feature.floatbarmanage

import taldeto.android.storage.BaseStringKv

/**
 * Persists the global toolbar configuration JSON used by FloatbarManager, under a fixed key and
 * empty by default.
 */
class FloatingToolbarGlobalConfigKv(key: String, defaultValue: String) : BaseStringKv(key, defaultValue) {
    companion object {
        val instance: FloatingToolbarGlobalConfigKv =
            FloatingToolbarGlobalConfigKv("floating_toolbar_global_config", "")
    }
}
