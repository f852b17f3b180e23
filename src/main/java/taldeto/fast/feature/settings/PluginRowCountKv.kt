/*
 * Single shared int setting that keeps its number as text under a fixed key.
 */
package taldeto.fast.feature.settings

import taldeto.android.storage.BaseIntKv

/**
 * How many plugins the card styles of the Plugins tab put in each row, 5 unless the user picked
 * another count (the customize sheet offers 4 to 10). The store keeps the number as text.
 */
class PluginRowCountKv private constructor() : BaseIntKv("plugin_row_count", 5) {
    /**
     * Parses the stored text on each read: "7" gives 7, while text such as "abc" gives the default
     * 5; the setter writes 8 as "8".
     */
    var value: Int
        get() = store.getString(key, defaultValue.toString()).toIntOrNull() ?: defaultValue
        set(value) = store.putString(key, value.toString())

    companion object {
        private val INSTANCE = PluginRowCountKv()

        @JvmStatic
        fun getInstance(): PluginRowCountKv = INSTANCE
    }
}
