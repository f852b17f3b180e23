package taldeto.android.account.intercepter

import com.connectrpc.http.HTTPRequest
import kotlinx.coroutines.runBlocking
import taldeto.android.account.getAccountManager

class AddTokenFunction : (HTTPRequest) -> HTTPRequest {
    override fun invoke(request: HTTPRequest): HTTPRequest {
        // Blocks the calling thread until refreshSession returns, so every unary request waits on
        // the session refresh.
        val at = runBlocking {
            getAccountManager().refreshSession()
        }

        // 添加token到header
        val headers = request.headers.toMutableMap()
        // Replaces any existing "token" header values with this single one.
        headers["token"] = listOf(at)

        // Returns a copy, so the original request's headers are never changed.
        return request.copy(headers = headers)
    }
}
