package proto.update.v1

import com.connectrpc.Headers
import com.connectrpc.ResponseMessage
import proto.update.v1.Service.CheckUpdateRequest
import proto.update.v1.Service.CheckUpdateResponse

/**
 * Implemented by the Connect client, or a custom implementation for e.g. testing.
 */
interface UpdateServiceClientInterface {

    /**
     * Headers default to an empty map, so callers need pass only the request.
     */
    suspend fun checkUpdate(request: CheckUpdateRequest, headers: Headers = mapOf())
            : ResponseMessage<CheckUpdateResponse>

}
