/*
 * Turns each transcribeAudio call into one unary Connect request through the
 * ProtocolClientInterface it receives, which handles transport and encoding.
 */
package proto.stt.v1

import com.connectrpc.Headers
import com.connectrpc.MethodSpec
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.ResponseMessage
import com.connectrpc.StreamType
import proto.stt.v1.Service.TranscribeRequest
import proto.stt.v1.Service.TranscribeResponse

/**
 * The production client.
 */
class STTServiceClient(private val client: ProtocolClientInterface) : STTServiceClientInterface {
    /**
     * The path must match the server's package.Service/Method name exactly, and omitted headers
     * default to an empty map from the interface.
     */
    override suspend fun transcribeAudio(request: TranscribeRequest, headers: Headers): ResponseMessage<TranscribeResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.stt.v1.STTService/TranscribeAudio",
                TranscribeRequest::class,
                TranscribeResponse::class,
                StreamType.UNARY
            )
        )

}
