/*
 * Sends checkUpdate as one unary Connect request over the injected ProtocolClientInterface, which
 * decides how the request travels and is encoded.
 */
package proto.update.v1

import com.connectrpc.Headers
import com.connectrpc.MethodSpec
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.ResponseMessage
import com.connectrpc.StreamType
import proto.update.v1.Service.CheckUpdateRequest
import proto.update.v1.Service.CheckUpdateResponse

/**
 * The production client.
 */
class UpdateServiceClient(private val client: ProtocolClientInterface) : UpdateServiceClientInterface {
    /**
     * Headers pass through unchanged, and if the caller omits them the interface's empty-map
     * default applies, even when this class is called directly.
     */
    override suspend fun checkUpdate(request: CheckUpdateRequest, headers: Headers): ResponseMessage<CheckUpdateResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.update.v1.UpdateService/CheckUpdate",
                CheckUpdateRequest::class,
                CheckUpdateResponse::class,
                StreamType.UNARY
            )
        )

}
