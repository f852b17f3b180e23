/*
 * Declares both task calls as suspending and returning ResponseMessage, so callers check for
 * success or failure the same way whichever implementation is bound.
 */
package proto.task.v1

import com.connectrpc.Headers
import com.connectrpc.ResponseMessage
import proto.task.v1.Service.AnalyzeRequest
import proto.task.v1.Service.AnalyzeResponse
import proto.task.v1.Service.ParseVoiceTaskRequest
import proto.task.v1.Service.ParseVoiceTaskResponse

/**
 * Implemented by the Connect client, or a custom implementation for e.g. testing.
 */
interface TaskServiceClientInterface {

    /**
     * Overriding implementations cannot redeclare this empty-map header default, because Kotlin
     * overrides inherit it.
     */
    suspend fun analyze(request: AnalyzeRequest, headers: Headers = mapOf())
            : ResponseMessage<AnalyzeResponse>

    suspend fun parseVoiceTask(request: ParseVoiceTaskRequest, headers: Headers = mapOf())
            : ResponseMessage<ParseVoiceTaskResponse>

}
