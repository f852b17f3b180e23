package taldeto.android.eiai.network

/**
 * A non-2xx HTTP answer; response is set when the whole answer was read.
 */
class HttpException(
    val statusCode: Int,
    val body: String,
    val response: HttpResponse? = null
) : Exception("HTTP $statusCode: ${body.take(200)}")
