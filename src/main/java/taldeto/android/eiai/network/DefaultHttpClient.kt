/*
 * Sends JSON requests over HttpURLConnection: blocking GET and POST calls run through a retry
 * loop, and a streaming POST passes each response line to a callback. The post and get methods
 * wrap executeRequest in withRetry. executeRequest opens a connection through openConnection,
 * writes any body, and collects the status, body and headers into an HttpResponse. The stream path
 * never retries and reports failures and non-2xx statuses through callback.onError instead of
 * throwing.
 */
package taldeto.android.eiai.network

import taldeto.android.eiai.util.EiaiLogger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Both timeouts are in milliseconds and apply to every connection this client opens; retryConfig
 * drives withRetry only.
 */
class DefaultHttpClient(
    private val connectTimeoutMs: Int,
    private val readTimeoutMs: Int,
    private val retryConfig: RetryConfig
) : HttpClient {

    override fun post(url: String, headers: Map<String, String>, body: String): HttpResponse {
        EiaiLogger.debug("POST $url", "EIAI-HTTP")
        val start = System.currentTimeMillis()
        // The logged time covers every attempt and every retry sleep, not just the last request.
        val response = withRetry { executeRequest("POST", url, headers, body) }
        EiaiLogger.debug(
            "response ${response.statusCode} ${System.currentTimeMillis() - start}ms",
            "EIAI-HTTP"
        )
        return response
    }

    override fun stream(
        url: String,
        headers: Map<String, String>,
        body: String,
        callback: StreamLineCallback
    ) {
        EiaiLogger.debug("stream POST $url", "EIAI-HTTP")
        val start = System.currentTimeMillis()
        try {
            // A connect or write failure here goes to the catch and then to onError, with no
            // retry.
            val connection = openConnection(url, headers, "POST")
            connection.doOutput = true
            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(body)
                writer.flush()
            }

            val status = connection.responseCode
            EiaiLogger.debug("stream status=$status", "EIAI-HTTP")
            if (status !in 200..299) {
                // A missing error stream gives an empty error text.
                val errText = connection.errorStream?.bufferedReader()?.readText().orEmpty()
                EiaiLogger.error("stream err $status", "EIAI-HTTP")
                callback.onError(HttpException(status, errText))
                return
            }

            // forEachLine reads to the end of the stream, closes the reader and strips line
            // terminators, so blank SSE separators arrive as empty strings.
            BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).forEachLine { line ->
                callback.onLine(line)
            }
            EiaiLogger.debug("stream done ${System.currentTimeMillis() - start}ms", "EIAI-HTTP")
            callback.onComplete()
        } catch (e: Exception) {
            // Exceptions thrown by onLine or onComplete also land here, so a callback can get
            // onError after some lines, or even after onComplete.
            callback.onError(e)
        }
    }

    override fun get(url: String, headers: Map<String, String>): HttpResponse {
        EiaiLogger.debug("GET $url", "EIAI-HTTP")
        val start = System.currentTimeMillis()
        // A null body means executeRequest writes nothing.
        val response = withRetry { executeRequest("GET", url, headers, null) }
        EiaiLogger.debug(
            "response ${response.statusCode} ${System.currentTimeMillis() - start}ms",
            "EIAI-HTTP"
        )
        return response
    }

    private fun executeRequest(
        method: String,
        url: String,
        headers: Map<String, String>,
        body: String?
    ): HttpResponse {
        val connection = openConnection(url, headers, method)

        // Only a non-null body turns on output; GET sends none.
        if (body != null) {
            connection.doOutput = true
            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(body)
                writer.flush()
            }
        }

        val statusCode = connection.responseCode
        // On a non-2xx status the error body is read; only a status in retryStatusCodes is thrown.
        val responseBody = if (statusCode in 200..299) {
            connection.inputStream.bufferedReader().readText()
        } else {
            connection.errorStream?.bufferedReader()?.readText().orEmpty()
        }

        // HttpURLConnection stores the status line under a null key, and filtering it out leaves
        // only real header names.
        val responseHeaders = connection.headerFields
            .filterKeys { it != null }
            .mapValues { it.value }

        val response = HttpResponse(statusCode, responseBody, responseHeaders)
        // A retryable status is thrown so withRetry tries again; the exception carries the response.
        if (statusCode in retryConfig.retryStatusCodes) throw HttpException(statusCode, responseBody, response)
        return response
    }

    private fun openConnection(
        url: String,
        headers: Map<String, String>,
        method: String
    ): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = connectTimeoutMs
        connection.readTimeout = readTimeoutMs
        // Caller headers are set afterwards, so a caller header with the same name replaces these
        // JSON defaults.
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        return connection
    }

    /**
     * Runs [block], retrying with a growing delay on retryable HTTP status codes
     * and on other exceptions, up to the configured number of retries.
     */
    private fun withRetry(block: () -> HttpResponse): HttpResponse {
        var lastException: Exception? = null
        // With initialDelayMs 500, multiplier 2.0 and maxDelayMs 1500, the sleeps are 500, 1000,
        // 1500, 1500.
        var delay = retryConfig.initialDelayMs

        // With maxRetries 3, the range 0..3 allows up to four calls of block; a negative
        // maxRetries skips the loop entirely.
        for (attempt in 0..retryConfig.maxRetries) {
            try {
                return block()
            } catch (e: HttpException) {
                lastException = e
                // A status outside retryStatusCodes, or the final attempt, gives back the error
                // response at once with no sleep, so the caller maps its status.
                if (e.statusCode !in retryConfig.retryStatusCodes || attempt >= retryConfig.maxRetries) {
                    EiaiLogger.error("failed status=${e.statusCode}", "EIAI-HTTP")
                    // HttpExceptions thrown by executeRequest carry their response, so this
                    // returns it; one without a response is rethrown.
                    return e.response ?: throw e
                }
                Thread.sleep(delay)
                delay = (delay * retryConfig.multiplier).toLong().coerceAtMost(retryConfig.maxDelayMs)
            } catch (e: Exception) {
                // Other exceptions, such as timeouts or I/O errors, are retried with the same
                // backoff and rethrown after the last attempt.
                lastException = e
                if (attempt >= retryConfig.maxRetries) {
                    throw e
                }
                Thread.sleep(delay)
                delay = (delay * retryConfig.multiplier).toLong().coerceAtMost(retryConfig.maxDelayMs)
            }
        }
        // Reached only when the loop never runs, so lastException is null and a RuntimeException
        // is thrown.
        throw lastException ?: RuntimeException("Retry failed")
    }
}
