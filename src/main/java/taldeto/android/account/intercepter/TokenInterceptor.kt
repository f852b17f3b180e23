/*
 * Wires token handling into Connect unary calls: AddTokenFunction sets the token header on each
 * request, and UnauthenticatedResponseHandler reacts to UNAUTHENTICATED responses.
 */
package taldeto.android.account.intercepter

import com.connectrpc.Interceptor
import com.connectrpc.StreamFunction
import com.connectrpc.UnaryFunction
import taldeto.android.logger.info

class TokenInterceptor : Interceptor {
    override fun unaryFunction(): UnaryFunction =
        UnaryFunction(
            requestFunction = AddTokenFunction(),
            responseFunction = UnauthenticatedResponseHandler(this)
        )

    override fun streamFunction(): StreamFunction {
        "streamFunction".info("ExtLogger")
        // Streams get a plain StreamFunction, so this interceptor adds no token header to stream
        // calls.
        return StreamFunction()
    }

    companion object
}
