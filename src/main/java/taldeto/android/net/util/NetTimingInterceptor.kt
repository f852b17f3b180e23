/*
 * OkHttp interceptor that logs each request's URL, whether its response was successful, and the
 * time it took.
 */
package taldeto.android.net.util

import okhttp3.Interceptor
import okhttp3.Response
import taldeto.android.logger.info

internal class NetTimingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        okHttpClient
        val start = System.currentTimeMillis()
        val request = chain.request()
        val response = chain.proceed(request)
        val success = response.isSuccessful
        // Wall-clock milliseconds around proceed; if proceed throws, nothing is logged.
        val cost = System.currentTimeMillis() - start
        info("Request sent: ${request.url}, success: $success, cost: $cost", "Net")
        return response
    }
}
