/*
 * Forwards each submitDeeplink call as one unary request to the injected ProtocolClientInterface
 * and keeps no state beyond that client, whose configuration decides transport and encoding.
 */
package proto.submission.v1

import com.connectrpc.Headers
import com.connectrpc.MethodSpec
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.ResponseMessage
import com.connectrpc.StreamType
import proto.submission.v1.Submission.SubmitDeeplinkRequest
import proto.submission.v1.Submission.SubmitDeeplinkResponse

/**
 * The production client.
 */
class SubmissionServiceClient(private val client: ProtocolClientInterface) : SubmissionServiceClientInterface {
    /**
     * A new MethodSpec is built on every call; its path must match the server's procedure name,
     * and its class pair tells the client how to encode the request and decode the reply.
     */
    override suspend fun submitDeeplink(request: SubmitDeeplinkRequest, headers: Headers): ResponseMessage<SubmitDeeplinkResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.submission.v1.SubmissionService/SubmitDeeplink",
                SubmitDeeplinkRequest::class,
                SubmitDeeplinkResponse::class,
                StreamType.UNARY
            )
        )

}
