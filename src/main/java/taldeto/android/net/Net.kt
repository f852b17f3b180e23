package taldeto.android.net

import com.connectrpc.Interceptor
import com.connectrpc.ProtocolClientConfig

/**
 * Process-wide entry point; initHelper must be assigned before host is first read.
 */
object Net: INet {
    internal val impl = DefaultNetImpl()
    lateinit var initHelper: InitHelper

    /**
     * Adds an interceptor factory; it applies to clients created after this call.
     */
    fun addInterceptor(factory: (ProtocolClientConfig) -> Interceptor) {
        impl.interceptors.add(factory)
    }
}
