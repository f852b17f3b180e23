/*
 * Carries out the store service's three unary calls over a Connect protocol client. Each method
 * hands the request and headers to client.unary with a MethodSpec. The spec names the fully
 * qualified method path, the request and response classes used to encode and decode the messages,
 * and StreamType.UNARY. Nothing is cached or kept between calls, and the ResponseMessage that
 * client.unary returns is passed back unchanged.
 */
package proto.store.v1

import com.connectrpc.Headers
import com.connectrpc.MethodSpec
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.ResponseMessage
import com.connectrpc.StreamType
import proto.store.v1.Service.GetPluginTypesRequest
import proto.store.v1.Service.GetPluginTypesResponse
import proto.store.v1.Service.GetPresetPluginsRequest
import proto.store.v1.Service.GetPresetPluginsResponse
import proto.store.v1.Service.LoadMorePluginsRequest
import proto.store.v1.Service.LoadMorePluginsResponse

/**
 * The production client.
 */
class StoreServiceClient(private val client: ProtocolClientInterface) : StoreServiceClientInterface {
    /**
     * The path has the form "package.Service/Method" and must match the service definition
     * exactly, character for character.
     */
    override suspend fun getPluginTypes(request: GetPluginTypesRequest, headers: Headers): ResponseMessage<GetPluginTypesResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.store.v1.StoreService/GetPluginTypes",
                GetPluginTypesRequest::class,
                GetPluginTypesResponse::class,
                StreamType.UNARY
            )
        )

    override suspend fun loadMorePlugins(request: LoadMorePluginsRequest, headers: Headers): ResponseMessage<LoadMorePluginsResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.store.v1.StoreService/LoadMorePlugins",
                LoadMorePluginsRequest::class,
                LoadMorePluginsResponse::class,
                StreamType.UNARY
            )
        )

    override suspend fun getPresetPlugins(request: GetPresetPluginsRequest, headers: Headers): ResponseMessage<GetPresetPluginsResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.store.v1.StoreService/GetPresetPlugins",
                GetPresetPluginsRequest::class,
                GetPresetPluginsResponse::class,
                StreamType.UNARY
            )
        )

}
