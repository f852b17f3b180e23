package proto.stt.v1

import com.connectrpc.Headers
import com.connectrpc.ResponseMessage
import proto.stt.v1.Service.TranscribeRequest
import proto.stt.v1.Service.TranscribeResponse

/**
 * Implemented by the Connect client, or a custom implementation for e.g. testing.
 */
interface STTServiceClientInterface {

    /**
     * Headers default to an empty map, so callers need only pass a request when no metadata is
     * required.
     */
    suspend fun transcribeAudio(request: TranscribeRequest, headers: Headers = mapOf())
            : ResponseMessage<TranscribeResponse>

}
