package proto.submission.v1

import com.connectrpc.Headers
import com.connectrpc.ResponseMessage
import proto.submission.v1.Submission.SubmitDeeplinkRequest
import proto.submission.v1.Submission.SubmitDeeplinkResponse

/**
 * Implemented by the Connect client, or a custom implementation for e.g. testing.
 */
interface SubmissionServiceClientInterface {

    /**
     * Headers default to an empty map; the production client forwards whatever is given, without
     * adding any of its own.
     */
    suspend fun submitDeeplink(request: SubmitDeeplinkRequest, headers: Headers = mapOf())
            : ResponseMessage<SubmitDeeplinkResponse>

}
