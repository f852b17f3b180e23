package taldeto.android.net.util

import taldeto.android.logger.info
import taldeto.android.net.Net
import java.util.Locale

/**
 * Computed once; later locale changes do not change the host.
 */
val hostLazy = lazy {
    // Fails if Net has not been initialized yet
    val initHelper = Net.initHelper
    // Empty map, so every country code falls back to the default host unless initHelper sets one.
    val envHosts: Map<String, String> = mapOf()
    val countryCode = Locale.getDefault().country.lowercase()
    val selectedHost = initHelper.host ?: envHosts.getOrDefault(countryCode, "https://fastapi.example")
    info("applied host: $selectedHost", "HostUtil")
    selectedHost
}

val host: String
    get() = hostLazy.value

/** The [host] in the call form its callers use. */
@JvmName("currentHost")
fun getHost(): String = host
