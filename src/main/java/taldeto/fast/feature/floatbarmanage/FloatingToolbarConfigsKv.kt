package taldeto.fast.feature.floatbarmanage

import taldeto.android.storage.BaseStringKv

/**
 * Persists the toolbar list JSON that FloatbarManager reads and writes, under a fixed key and
 * empty by default.
 */
class FloatingToolbarConfigsKv(key: String, defaultValue: String) : BaseStringKv(key, defaultValue) {
    companion object {
        val instance: FloatingToolbarConfigsKv = FloatingToolbarConfigsKv("floating_toolbar_configs", "")
    }
}
