/*
 * Shared setup for the store tests: the sandbox package name their @Config uses, a boot that runs
 * the app's startup initializers and then installs BackendStandIn, and a deeplink plugin builder.
 */
package taldeto.fast.feature.store

import androidx.startup.InitializationProvider
import backend.BackendStandIn
import org.robolectric.Robolectric
import taldeto.fast.bean.PluginCategory
import taldeto.fast.plugin.LocalPlugin

/**
 * The store tests' own Robolectric sandbox (an instrumented package holding no class): the backend
 * host, read once per sandbox, then is the stand-in's.
 */
const val STORE_SANDBOX = "taldeto.fast.feature.store.sandbox"

/** Runs the app's initializers and points the backend at backend.BackendStandIn. */
fun bootWithBackend() {
    Robolectric.setupContentProvider(InitializationProvider::class.java)
    BackendStandIn.install()
}

/** A deeplink plugin replacing "q" in https://s.example/?q=q. */
fun link(id: String, name: String = id, openWith: String? = null) = LocalPlugin.DeeplinkPlugin(
    id, name, "", appName = "App", appId = "", categories = listOf(PluginCategory.OTHER), iconUrl = null,
    deeplink = "https://s.example/?q=q", replacement = "q", specifiedAppId = openWith)
