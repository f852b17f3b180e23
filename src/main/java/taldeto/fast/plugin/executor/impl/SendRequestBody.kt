/*
 * Builds one HTTP request from a webhook configuration and reports its progress as ExecuteState
 * values on a producer channel. The URL path, query, headers and body are each filled first from
 * fixed params and then from the caller's dynamic inputs, so the dynamic pass works on the
 * already-filled result. The request is enqueued asynchronously, and its callback sends the final
 * Success or Failed state. Meanwhile the function stays suspended in awaitClose so that the
 * producer outlives the call.
 */
package taldeto.fast.plugin.executor.impl

import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.ext.sendAndClose
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.WebhookConfig
import taldeto.fast.plugin.hasRequiredValues

suspend fun sendRequestBody(
    scope: ProducerScope<ExecuteState>,
    config: WebhookConfig,
    dynamicInputs: Map<String, String>
) {
    // Stops before any request is built when the configuration is incomplete, so the collector
    // sees only a Failed state.
    if (!config.hasRequiredValues()) {
        scope.sendAndClose(ExecuteState.Failed("Fixed params not filled yet!"))
        return
    }

    // trySend does not suspend, and its result is not checked.
    scope.trySend(ExecuteState.Processing)

    // 执行请求
    try {
        // 构建最终URL
        var finalUrl = fillUrlFixedParams(config.urlTemplate, config.fixedParams)
        // The dynamic pass takes the output of the fixed pass, so the order of these two calls
        // matters.
        finalUrl = fillUrlDynamicParams(finalUrl, dynamicInputs, config.dynamicParams)

        // 处理查询参数
        var finalQueries = fillQueryFixedParams(config.fixedParams, config.queriesTemplate)
        finalQueries = fillQueryDynamicParams(config.dynamicParams, finalQueries, dynamicInputs)

        val requestBuilder = Request.Builder()
        // An unparsable URL makes OkHttp throw IllegalArgumentException here, which the outer
        // catch turns into an assembly failure.
        requestBuilder.url(appendQueryParams(finalUrl, finalQueries))

        // 处理请求头
        var finalHeaders = fillHeaderFixedParams(config.fixedParams, config.headersTemplate)
        finalHeaders = fillHeaderDynamicParams(config.dynamicParams, finalHeaders, dynamicInputs)
        // OkHttp rejects invalid header names or values by throwing, which is also caught below.
        requestBuilder.headers(finalHeaders.toHeaders())

        // 构建请求体
        val request = when (config.method.uppercase()) {
            "POST" -> {
                // 处理请求体
                var finalBody = fillBodyFixedParams(config.fixedParams, config.bodyTemplate)
                finalBody = fillBodyDynamicParams(config.dynamicParams, finalBody, dynamicInputs)
                // Any format other than json or form is labelled text/plain, but its body still
                // goes through the JSON encoding in the else branch.
                val mediaType = when (config.bodyFormat.lowercase()) {
                    "json" -> "application/json; charset=utf-8".toMediaType()
                    "form" -> "application/x-www-form-urlencoded; charset=utf-8".toMediaType()
                    else -> "text/plain; charset=utf-8".toMediaType()
                }
                val body = when(config.bodyFormat.lowercase()) {
                    "form" -> {
                        // Primitive values are sent by their content, without quotes, and other
                        // values by their JSON text. For example, {"a":"x y"} becomes a=x+y,
                        // because URLEncoder encodes a space as +.
                        finalBody.map { (key, value) ->
                            "${
                                java.net.URLEncoder.encode(
                                    key,
                                    "UTF-8"
                                )
                            }=${java.net.URLEncoder.encode((value as? JsonPrimitive)?.content ?: value.toString(), "UTF-8")}"
                        }.joinToString("&")
                    }

                    else -> Json.encodeToString(finalBody)
                }
                info("Post Request Body (${config.bodyFormat.lowercase()}) ===> $body", "WebhookConfigViewModel")
                requestBuilder.method("POST", body.toRequestBody(mediaType))
                requestBuilder.build()
            }

            "PUT" -> {
                // 处理请求体
                var finalBody = fillBodyFixedParams(config.fixedParams, config.bodyTemplate)
                finalBody = fillBodyDynamicParams(config.dynamicParams, finalBody, dynamicInputs)
                val jsonType = "application/json; charset=utf-8".toMediaType()
                // PUT ignores bodyFormat and always sends JSON.
                requestBuilder.method("PUT", Json.encodeToString(finalBody).toRequestBody(jsonType))
                requestBuilder.build()
            }

            "DELETE" -> {
                // EMPTY_REQUEST sends a zero-length body.
                requestBuilder.method("DELETE", EMPTY_REQUEST)
                requestBuilder.build()
            }

            "GET" -> {
                // OkHttp throws if a GET has a body, so null is passed.
                requestBuilder.method("GET", null)
                requestBuilder.build()
            }

            else -> {
                // The method is compared in upper case, so "get" matches, but a method such as
                // PATCH ends here.
                scope.sendAndClose(ExecuteState.Failed("不支持的HTTP方法: ${config.method}"))
                return
            }
        }

        // 发送请求
        client.newCall(request).enqueue(object : Callback {
            // Callbacks run on OkHttp's threads, outside the surrounding try, so each one reports
            // its own failures.
            override fun onFailure(call: Call, e: IOException) {
                error("request failed: $e", "WebhookPluginExecutor")
                scope.sendAndClose(ExecuteState.Failed("请求失败: ${e.message}"))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response body even if reading it throws.
                response.body.use {
                    try {
                        // string() reads the whole body into memory and can throw, which the catch
                        // below handles.
                        val responseBody = response.body?.string().orEmpty()
                        if (response.isSuccessful) {
                            scope.sendAndClose(ExecuteState.Success(responseBody))
                        } else {
                            scope.sendAndClose(ExecuteState.Failed("请求失败 (${response.code}): $responseBody"))
                        }
                    } catch (e: Exception) {
                        error("processing response failed: $e", "WebhookPluginExecutor")
                        scope.sendAndClose(ExecuteState.Failed("处理响应失败: ${e.message}"))
                    }
                }
            }
        })
    } catch (e: Exception) {
        error("assemble request failed: $e", "WebhookPluginExecutor")
        scope.sendAndClose(ExecuteState.Failed("组装请求失败: ${e.message}"))
    }

    // Keeps the producer open until the channel is closed or the collector cancels, so the
    // callback can still deliver its result.
    scope.awaitClose { }
}
