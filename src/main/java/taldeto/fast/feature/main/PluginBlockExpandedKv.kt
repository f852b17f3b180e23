/*
 * Shared BaseKv store, opened once under the name plugin_block_expanded_kv.
 */
package taldeto.fast.feature.main

import taldeto.android.storage.BaseKv

class PluginBlockExpandedKv(name: String) : BaseKv(name) {
    companion object {
        val instance = PluginBlockExpandedKv("plugin_block_expanded_kv")
    }
}
