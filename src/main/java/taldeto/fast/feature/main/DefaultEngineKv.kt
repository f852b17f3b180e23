/*
 * Key-value store with a single shared instance named default_engine.
 */
package taldeto.fast.feature.main

import taldeto.android.storage.BaseKv

class DefaultEngineKv(name: String) : BaseKv(name) {
    companion object {
        val instance = DefaultEngineKv("default_engine")
    }
}
