// Stand-in for the backend's proto.submission.v1.SubmissionService (plugins users share with the
// store), served by backend.BackendStandIn: every submitted deeplink is kept, in order.
package proto.submission.v1

import backend.BackendStandIn
import com.google.protobuf.util.JsonFormat
import java.util.concurrent.CopyOnWriteArrayList

object SubmissionServiceStandIn {
    /** The deeplinks submitted so far. */
    val submitted = CopyOnWriteArrayList<Submission.SubmitDeeplinkRequest>()

    fun install(backend: BackendStandIn) {
        backend.route("proto.submission.v1.SubmissionService/SubmitDeeplink") { body ->
            val request = Submission.SubmitDeeplinkRequest.newBuilder()
                .also { JsonFormat.parser().ignoringUnknownFields().merge(body.ifBlank { "{}" }, it) }
                .build()
            require(request.name.isNotBlank() && request.deeplink.isNotBlank()) { "name and deeplink are required" }
            submitted += request
            JsonFormat.printer().print(Submission.SubmitDeeplinkResponse.getDefaultInstance())
        }
    }
}
