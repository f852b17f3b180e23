/*
 * Holds the shared state behind Net: per-host clients, per-client service instances, and the
 * interceptor factories that new clients receive.
 */
package taldeto.android.net

import com.connectrpc.Interceptor
import com.connectrpc.ProtocolClientConfig
import com.connectrpc.impl.ProtocolClient
import taldeto.android.net.intercepter.ParamsInterceptor

internal class DefaultNetImpl : INet {
    val clients: MutableMap<String, ProtocolClient> = mutableMapOf()
    /**
     * The inner map is keyed by the service class's simple name.
     */
    val serviceCache: MutableMap<ProtocolClient, MutableMap<String, Any>> = mutableMapOf()

    val interceptors: MutableList<((ProtocolClientConfig) -> Interceptor)> = mutableListOf(
        { ParamsInterceptor() }
    )
}
