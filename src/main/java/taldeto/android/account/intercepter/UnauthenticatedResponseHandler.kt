/*
 * Checks each unary response and acts only when its cause carries Code.UNAUTHENTICATED. If a user
 * is signed in, it signs them out through the account manager. Otherwise it shows a not-signed-in
 * toast. The response is returned unchanged in every case, so the caller still receives the error.
 */
package taldeto.android.account.intercepter

import com.connectrpc.Code
import com.connectrpc.http.HTTPResponse
import kotlinx.coroutines.runBlocking
import taldeto.android.account.AuthListener
import taldeto.android.account.getAccountManager
import taldeto.android.logger.info
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R

class UnauthenticatedResponseHandler(
    val interceptor: TokenInterceptor,
) : (HTTPResponse) -> HTTPResponse {
    override fun invoke(response: HTTPResponse): HTTPResponse {
        // A response without a cause gives null here and falls through to the empty else branch.
        when (response.cause?.code) {
            Code.UNAUTHENTICATED -> {
                "response.code is ${response.cause?.code}(unauthenticated), client logout...".info("TokenInterceptor")
                // The current-user check decides whether to sign out or only tell the user they
                // are not signed in.
                if (getAccountManager().getCurrentUser() != null) {
                    // Blocks the thread running the response function until signOut finishes.
                    runBlocking {
                        getAccountManager().signOut(object : AuthListener {
                            // The success callbacks do nothing, so only a failed or user-requested
                            // sign-out produces a toast.
                            override fun onAuthenticated(email: String) {}
                            override fun onSignedOut() {}
                            // userRequested picks the fixed text; otherwise the error message
                            // is shown, or an empty string if there is none.
                            override fun onError(error: Exception?, userRequested: Boolean) {
                                if (userRequested) {
                                    showToast(getString2(R.string.session_expired))
                                } else {
                                    showToast(getString2(R.string.sign_out_failed, error?.message ?: ""))
                                }
                            }
                        })
                    }
                } else {
                    "response.code is ${response.cause?.code}(unauthenticated), but client is not login".info("TokenInterceptor")
                    showToast(getString2(R.string.not_signed_in))
                }
            }

            else -> {}
        }
        return response
    }
}
