package proto.user.v1

import com.connectrpc.Headers
import com.connectrpc.ResponseMessage
import proto.user.v1.Service.GetUserRequest
import proto.user.v1.Service.GetUserResponse
import proto.user.v1.Service.LoginRequest
import proto.user.v1.Service.LoginResponse

/**
 * Implemented by the Connect client, or a custom implementation for e.g. testing.
 */
interface UserServiceClientInterface {

    /**
     * Headers default to an empty map; callers needing auth metadata must pass it explicitly.
     */
    suspend fun getUser(request: GetUserRequest, headers: Headers = mapOf())
            : ResponseMessage<GetUserResponse>

    /**
     * Shares the empty-header default with getUser.
     */
    suspend fun login(request: LoginRequest, headers: Headers = mapOf())
            : ResponseMessage<LoginResponse>

}
