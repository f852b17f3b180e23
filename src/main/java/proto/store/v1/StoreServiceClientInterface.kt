/*
 * Declares the store calls as suspend functions, so callers run them from a coroutine, and lets
 * tests supply their own implementation. headers defaults to an empty map. Kotlin overrides
 * inherit default values, so StoreServiceClient's methods can also be called without headers even
 * though it does not repeat the default.
 */
package proto.store.v1

import com.connectrpc.Headers
import com.connectrpc.ResponseMessage
import proto.store.v1.Service.GetPluginTypesRequest
import proto.store.v1.Service.GetPluginTypesResponse
import proto.store.v1.Service.GetPresetPluginsRequest
import proto.store.v1.Service.GetPresetPluginsResponse
import proto.store.v1.Service.LoadMorePluginsRequest
import proto.store.v1.Service.LoadMorePluginsResponse

/**
 * Implemented by the Connect client, or a custom implementation for e.g. testing.
 */
interface StoreServiceClientInterface {

    suspend fun getPluginTypes(request: GetPluginTypesRequest, headers: Headers = mapOf())
            : ResponseMessage<GetPluginTypesResponse>

    suspend fun loadMorePlugins(request: LoadMorePluginsRequest, headers: Headers = mapOf())
            : ResponseMessage<LoadMorePluginsResponse>

    suspend fun getPresetPlugins(request: GetPresetPluginsRequest, headers: Headers = mapOf())
            : ResponseMessage<GetPresetPluginsResponse>

}
