/*
 * Closed set of four singleton states for plugin id patching: none, syncing, success and failure.
 */
package taldeto.fast.feature.main

sealed class PluginIdPatchingStatus {
    data object None : PluginIdPatchingStatus()

    data object Syncing : PluginIdPatchingStatus()

    data object SyncSuccess : PluginIdPatchingStatus()

    data object SyncFailed : PluginIdPatchingStatus()
}
