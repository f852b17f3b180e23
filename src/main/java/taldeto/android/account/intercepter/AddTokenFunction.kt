package taldeto.android.account.intercepter

import com.connectrpc.http.UnaryHTTPRequest
import com.connectrpc.http.clone
import kotlinx.coroutines.runBlocking
import taldeto.android.account.getAccountManager

class AddTokenFunction : (UnaryHTTPRequest) -> UnaryHTTPRequest {
    override fun invoke(request: UnaryHTTPRequest): UnaryHTTPRequest {
        // Blocks the calling thread until loadAccessToken returns, so every unary request waits on
        // the session load.
        val at = runBlocking {
            getAccountManager().loadAccessToken()
        }

        // 添加token到header
        val headers = request.headers.toMutableMap()
        // Replaces any existing "token" header values with this single one.
        headers["token"] = listOf(at)

        // Returns a copy, so the original request's headers are never changed.
        return request.clone(headers = headers)
    }
}
