/*
 * Routes getUser and login through one injected ProtocolClientInterface as separate unary Connect
 * calls, and this class stores nothing between them, so any data from login must be carried into
 * later requests or headers by the caller.
 */
package proto.user.v1

import com.connectrpc.Headers
import com.connectrpc.MethodSpec
import com.connectrpc.ProtocolClientInterface
import com.connectrpc.ResponseMessage
import com.connectrpc.StreamType
import proto.user.v1.Service.GetUserRequest
import proto.user.v1.Service.GetUserResponse
import proto.user.v1.Service.LoginRequest
import proto.user.v1.Service.LoginResponse

/**
 * The production client.
 */
class UserServiceClient(private val client: ProtocolClientInterface) : UserServiceClientInterface {
    /**
     * The GetUser path and the class pair must match the server's definition for the call to reach
     * its handler.
     */
    override suspend fun getUser(request: GetUserRequest, headers: Headers): ResponseMessage<GetUserResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.user.v1.UserService/GetUser",
                GetUserRequest::class,
                GetUserResponse::class,
                StreamType.UNARY
            )
        )

    /**
     * Follows the same unary pattern as getUser and returns the LoginResponse as it arrives
     * without keeping any of it here.
     */
    override suspend fun login(request: LoginRequest, headers: Headers): ResponseMessage<LoginResponse> =
        client.unary(
            request,
            headers,
            MethodSpec(
                "proto.user.v1.UserService/Login",
                LoginRequest::class,
                LoginResponse::class,
                StreamType.UNARY
            )
        )

}
