/*
 * Key-value store with a single shared instance named home_block_expanded_kv.
 */
package taldeto.fast.feature.main

import taldeto.android.storage.BaseKv

class HomeBlockExpandedKv(name: String) : BaseKv(name) {
    companion object {
        val instance = HomeBlockExpandedKv("home_block_expanded_kv")
    }
}
