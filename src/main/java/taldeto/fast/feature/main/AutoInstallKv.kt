/*
 * Key-value store with one shared instance that holds CustomizeViewModel's isAutoInstall flag.
 */
package taldeto.fast.feature.main

import taldeto.android.storage.BaseKv

class AutoInstallKv(name: String) : BaseKv(name) {
    companion object {
        val instance = AutoInstallKv("AutoInstallKv")
    }
}
