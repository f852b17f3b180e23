/*
 * Runs a webhook plugin and holds the helpers that fill its request. The plugin's fixed params
 * must be filled first. The request states come from sendRequestBody and are relayed through a
 * channel flow. The helpers replace "{{key}}" placeholders in the URL, query, header and body
 * values. Fixed fillers use each param's stored value for its position. Dynamic fillers use
 * runtime inputs, but only for keys that a param at that position declares.
 */
package taldeto.fast.plugin.executor.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import taldeto.android.logger.info
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.plugin.Command
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.Position
import taldeto.fast.plugin.WebhookParam
import taldeto.fast.plugin.executor.BasePluginExecutor

object WebhookPluginExecutor : BasePluginExecutor<LocalPlugin.WebhookPlugin>() {
    override fun execute(plugin: LocalPlugin.WebhookPlugin, input: String): Flow<ExecuteState> = flow {
        when {
            // Failed is emitted first, so the collector sees the error before the command that
            // sends the user to edit the plugin.
            !plugin.isFixedParamsFilled() -> {
                emit(ExecuteState.Failed(getString2(R.string.ft_fixed_param_not_filled_error_msg)))
                emit(ExecuteState.Command(Command.GO_EDIT_PLUGIN))
            }

            else -> {
                val config = plugin.webhookConfiguration
                if (config == null) {
                    emit(ExecuteState.Failed("Webhook config not found!"))
                    return@flow
                }

                // The only runtime input is keyed "input", so dynamic substitution only affects
                // params whose key is "input".
                val dynamicInputs = mapOf("input" to input)
                // The channel flow gives sendRequestBody a send channel. Every state it sends is
                // re-emitted here in order, and this flow finishes when that inner flow completes.
                channelFlow { sendRequestBody(this, config, dynamicInputs) }.collect { state ->
                    emit(state)
                }
            }
        }
    }
}

/**
 * A top-level val, so a single client instance serves every caller of it.
 */
val client = OkHttpClient()

/**
 * Keys and values are form-encoded as UTF-8. Primitives contribute their content, so a number 5
 * becomes "5", while objects and arrays contribute their JSON text. For example, "/p?a=1" with {q:
 * "a b"} becomes "/p?a=1&q=a+b".
 */
fun appendQueryParams(url: String, params: Map<String, JsonElement>): String {
    var result = url
    if (params.isNotEmpty()) {
        val queryString = params.map { (key, value) ->
            "${
                java.net.URLEncoder.encode(
                    key,
                    "UTF-8"
                )
            }=${java.net.URLEncoder.encode((value as? JsonPrimitive)?.content ?: value.toString(), "UTF-8")}"
        }.joinToString("&")
        // An existing "?" means the URL already has a query, so the new pairs join it with "&".
        result = if (result.contains("?")) "$result&$queryString" else "$result?$queryString"
    }
    return result
}

fun fillBodyDynamicParams(params: List<WebhookParam>, values: Map<String, JsonElement>, inputs: Map<String, String>): Map<String, JsonElement> {
    // Only the keys of BODY params matter here; duplicate keys collapse into one, which is
    // harmless because only containsKey is used.
    val dynamicParams = params.filter { it.position == Position.BODY }.associateBy { it.key }
    if (dynamicParams.isNotEmpty() && inputs.isNotEmpty()) {
        return values.mapValues { (key, value) ->
            var result = value
            inputs.forEach { (k, v) ->
                if (dynamicParams.containsKey(k)) {
                    // Each matching input is substituted recursively through nested objects of the
                    // value.
                    result = replaceInJsonElement(result, k, v)
                }
            }
            result
        }
    }
    return values
}

fun fillHeaderDynamicParams(params: List<WebhookParam>, values: Map<String, String>, inputs: Map<String, String>): Map<String, String> {
    val dynamicParams = params.filter { it.position == Position.HEADER }.associateBy { it.key }
    if (dynamicParams.isNotEmpty() && inputs.isNotEmpty()) {
        // Header values are plain strings, so replacement is textual and the input is inserted
        // without any encoding.
        return values.mapValues { (_, value) ->
            var result = value
            inputs.forEach { (key, v) ->
                val placeholder = "{{$key}}"
                if (dynamicParams.containsKey(key) && result.contains(placeholder)) {
                    result = result.replace(placeholder, v)
                    info("Filled dynamic params to headers: $key", "WebhookPluginExecutor")
                }
            }
            result
        }
    }
    return values
}

fun fillQueryDynamicParams(params: List<WebhookParam>, values: Map<String, JsonElement>, inputs: Map<String, String>): Map<String, JsonElement> {
    val dynamicParams = params.filter { it.position == Position.QUERY }.associateBy { it.key }
    if (dynamicParams.isNotEmpty() && inputs.isNotEmpty()) {
        return values.mapValues { (key, value) ->
            var result = value
            inputs.forEach { (k, v) ->
                if (dynamicParams.containsKey(k)) {
                    result = replaceInJsonElement(result, k, v)
                }
            }
            result
        }
    }
    return values
}

fun fillUrlDynamicParams(url: String, inputs: Map<String, String>, params: List<WebhookParam>): String {
    val dynamicParams = params.filter { it.position == Position.URL }.associateBy { it.key }
    var result = url
    if (dynamicParams.isNotEmpty() && inputs.isNotEmpty()) {
        // Values are percent-encoded as UTF-8 before being inserted into the URL, so reserved
        // characters in an input cannot change the URL structure.
        inputs.forEach { (key, value) ->
            val placeholder = "{{$key}}"
            if (dynamicParams.containsKey(key) && result.contains(placeholder)) {
                // Example: input "a b&c" encodes to "a+b%26c", and the "+" becomes "%20", giving
                // "a%20b%26c". A literal "+" in the input is already "%2B", so it is unaffected.
                result = result.replace(placeholder, java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20"))
                info("Filled dynamic params to url: $key", "WebhookPluginExecutor")
            }
        }
    }
    return result
}

/**
 * Every QUERY param substitutes its own placeholder, and a null value becomes an empty string.
 * Whichever filler, fixed or dynamic, runs first on a shared key consumes that placeholder.
 */
fun fillQueryFixedParams(params: List<WebhookParam>, values: Map<String, JsonElement>): Map<String, JsonElement> {
    val fixedParams = params.filter { it.position == Position.QUERY }
    return if (fixedParams.isNotEmpty()) {
        values.mapValues { (_, value) ->
            var result = value
            fixedParams.forEach { fp ->
                result = replaceInJsonElement(result, fp.key, fp.value ?: "")
            }
            result
        }
    } else values
}

/**
 * Works like the query filler, but for BODY params.
 */
fun fillBodyFixedParams(params: List<WebhookParam>, values: Map<String, JsonElement>): Map<String, JsonElement> {
    val fixedParams = params.filter { it.position == Position.BODY }
    return if (fixedParams.isNotEmpty()) {
        values.mapValues { (_, value) ->
            var result = value
            fixedParams.forEach { fp ->
                result = replaceInJsonElement(result, fp.key, fp.value ?: "")
            }
            result
        }
    } else values
}

/**
 * Fixed header values are inserted as raw text, with null treated as empty.
 */
fun fillHeaderFixedParams(params: List<WebhookParam>, values: Map<String, String>): Map<String, String> {
    val fixedParams = params.filter { it.position == Position.HEADER }
    return if (fixedParams.isNotEmpty()) {
        values.mapValues { (_, value) ->
            var result = value
            fixedParams.forEach { fp ->
                val placeholder = "{{${fp.key}}}"
                if (result.contains(placeholder)) {
                    result = result.replace(placeholder, fp.value ?: "")
                    info("Filled fixed params to headers: ${fp.key}", "WebhookPluginExecutor")
                }
            }
            result
        }
    } else values
}

/**
 * Unlike the dynamic URL filler, fixed values go into the URL without percent-encoding.
 */
fun fillUrlFixedParams(url: String, params: List<WebhookParam>): String {
    var result = url
    params.forEach { param ->
        if (param.position == Position.URL) {
            val placeholder = "{{${param.key}}}"
            if (result.contains(placeholder)) {
                result = result.replace(placeholder, param.value ?: "")
                info("Filled fixed params to url: ${param.key}", "WebhookPluginExecutor")
            }
        }
    }
    return result
}

/**
 * Only string primitives and the values inside objects are rewritten. Arrays, numbers, booleans,
 * null and object keys pass through unchanged. Example: {"a":"hi {{input}}","n":{"b":"{{input}}"}}
 * with "x" gives {"a":"hi x","n":{"b":"x"}}.
 */
fun replaceInJsonElement(element: JsonElement, key: String, replacement: String): JsonElement {
    return when (element) {
        is JsonPrimitive -> {
            if (element.isString) {
                val content = element.content
                val placeholder = "{{$key}}"
                if (content.contains(placeholder)) {
                    // Every occurrence is replaced, and the result is always a string. "{{n}}"
                    // replaced with "5" yields the string "5", not a number.
                    JsonPrimitive(content.replace(placeholder, replacement))
                } else element
            } else element
        }

        is JsonObject -> {
            JsonObject(element.mapValues { replaceInJsonElement(it.value, key, replacement) })
        }

        else -> element
    }
}
