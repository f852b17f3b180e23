/*
 * Holds one webhook's definition as decoded from JSON, with snake_case keys mapped onto
 * properties; the query and body templates keep raw JSON values, while header templates are plain
 * strings and fixed params are checked by hasRequiredValues.
 */
package taldeto.fast.plugin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only sensitive_fields has a default, so every other key must be present for decoding to succeed.
 */
@Serializable
data class WebhookConfig(
    val id: String,
    val name: String,
    val version: Int,
    val method: String,
    @SerialName("url_template")
    val urlTemplate: String,
    @SerialName("queries_template")
    val queriesTemplate: Map<String, JsonElement>,
    @SerialName("headers_template")
    val headersTemplate: Map<String, String>,
    @SerialName("body_template")
    val bodyTemplate: Map<String, JsonElement>,
    @SerialName("body_format")
    val bodyFormat: String,
    @SerialName("fixed_params")
    val fixedParams: List<WebhookParam>,
    @SerialName("dynamic_params")
    val dynamicParams: List<WebhookParam>,
    @SerialName("sensitive_fields")
    val sensitiveFields: List<String> = emptyList()
)
