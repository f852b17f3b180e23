// Stand-in for the backend's proto.stt.v1.STTService, served by backend.BackendStandIn. Speech
// can't be recognised here: the transcript is the audio's bytes read as UTF-8 text, and the task
// analysis, when asked for, is proto.task.v1.TaskServiceStandIn's parse of that text.
package proto.stt.v1

import backend.BackendStandIn
import com.google.protobuf.util.JsonFormat
import proto.task.v1.TaskServiceStandIn

object STTServiceStandIn {
    fun install(backend: BackendStandIn) {
        backend.route("proto.stt.v1.STTService/TranscribeAudio") { body ->
            val request = Service.TranscribeRequest.newBuilder().also { JsonFormat.parser().merge(body, it) }
            val text = TaskServiceStandIn.spokenText(request.audioData)
            val response = Service.TranscribeResponse.newBuilder().setText(text).setModelUsed("stand-in")
            if (request.enableTaskAnalysis) response.setTaskInfo(TaskServiceStandIn.parse(text))
            JsonFormat.printer().print(response.build())
        }
    }
}
