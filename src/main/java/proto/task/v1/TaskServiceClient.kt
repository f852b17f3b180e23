/*
 * Maps the Analyze and ParseVoiceTask operations onto unary Connect calls over one injected
 * ProtocolClientInterface, and the two methods share only that client, so neither depends on the
 * other being called first.
 */
package proto.task.v1

import com.connectrpc.Headers
import com.connectrpc.MethodSpec
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.ResponseMessage
import com.connectrpc.StreamType
import proto.task.v1.Service.AnalyzeRequest
import proto.task.v1.Service.AnalyzeResponse
import proto.task.v1.Service.ParseVoiceTaskRequest
import proto.task.v1.Service.ParseVoiceTaskResponse

/**
 * The production client.
 */
class TaskServiceClient(private val client: ProtocolClientInterface) : TaskServiceClientInterface {
    /**
     * Sends one AnalyzeRequest and suspends until a single AnalyzeResponse or a failure comes back
     * inside the ResponseMessage.
     */
    override suspend fun analyze(request: AnalyzeRequest, headers: Headers): ResponseMessage<AnalyzeResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.task.v1.TaskService/Analyze",
                AnalyzeRequest::class,
                AnalyzeResponse::class,
                StreamType.UNARY
            )
        )

    /**
     * Follows the same pattern as analyze, and only the procedure path and message classes differ,
     * both of which must agree with the server's definition.
     */
    override suspend fun parseVoiceTask(request: ParseVoiceTaskRequest, headers: Headers): ResponseMessage<ParseVoiceTaskResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.task.v1.TaskService/ParseVoiceTask",
                ParseVoiceTaskRequest::class,
                ParseVoiceTaskResponse::class,
                StreamType.UNARY
            )
        )

}
