/*
 * Creates and caches Connect clients per host string and service stubs per client, keeping both in
 * Net.impl, and all clients share one OkHttp client. client builds a host's ProtocolClient on
 * first use with the interceptor factories registered at that moment, and getService returns a
 * cached stub or constructs one for that client.
 */
package taldeto.android.net.util

import android.net.Uri
import com.connectrpc.ProtocolClientConfig
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.Interceptor
import com.connectrpc.extensions.GoogleJavaJSONStrategy
import com.connectrpc.impl.ProtocolClient
import com.connectrpc.okhttp.ConnectOkHttpClient
import okhttp3.OkHttpClient
import taldeto.android.net.Net

val okHttpClient =
    OkHttpClient().newBuilder()
        .connectTimeout(20, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(20, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(20, java.util.concurrent.TimeUnit.SECONDS)
        .addInterceptor(NetTimingInterceptor())
        .build()
val String.client: ProtocolClient
    get() {
        val interceptors: List<(ProtocolClientConfig) -> Interceptor> = listOf()
        val impl = Net.impl
        // Throws IllegalArgumentException for an empty host, or for one that Uri.parse fails on or
        // maps to Uri.EMPTY.
        require(this.isNotEmpty() && Uri.EMPTY != runCatching { Uri.parse(this) }.getOrNull()) { "Invalid host: $this" }
        // Keyed by the exact string, so a trailing slash makes a separate client; the interceptor
        // factories are copied now, so later addInterceptor calls do not reach existing clients.
        return impl.clients.getOrPut(this) {
            ProtocolClient(
                httpClient = ConnectOkHttpClient(okHttpClient),
                ProtocolClientConfig(
                    host = this,
                    serializationStrategy = GoogleJavaJSONStrategy(),
                    interceptors = interceptors + impl.interceptors
                )
            )
        }
    }
/** [client] in the call form its callers use. */
@JvmName("clientFor")
fun getClient(host: String): ProtocolClient = host.client

fun <T : Any> getService(
    client: ProtocolClient,
    clazz: Class<T>
): T {
    // Service instances are cached per client, keyed by the class's simple name
    val services = Net.impl.serviceCache.getOrPut(client) {
        mutableMapOf()
    }
    val name = clazz.simpleName
    services[name]?.let { clazz.cast(it) }?.let { return it }
    // Needs a public constructor taking a ProtocolClientInterface; otherwise getConstructor throws
    // NoSuchMethodException.
    val service = clazz.getConstructor(ProtocolClientInterface::class.java).newInstance(client)
    synchronized(services) {
        services[name] = service
    }
    return service
}
