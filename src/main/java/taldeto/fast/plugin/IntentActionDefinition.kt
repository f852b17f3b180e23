/*
 * Builds an IntentActionDefinition from a JSON config in which each extra carries a typed JSON
 * value. fromJsonString decodes the text into IntentActionDefinitionSurrogate, then calls
 * toIntentActionDefinition. That conversion copies every field unchanged except extras. Each
 * extra's value is checked against its declared ExtraType and flattened to a string. Arrays become
 * comma-joined text.
 */
package taldeto.fast.plugin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * 定义一个可重用的 Intent 模板。
 *
 * 序列化说明：IntentActionDefinitionSurrogate 中 extras 的每个元素带 JsonElement 值，
 * 通过 toIntentActionDefinition() 转换为扁平化的 List<IntentExtra>。
 */
@Serializable
data class IntentActionDefinition(
    val name: String,
    val description: String = "",
    val action: String? = null,
    val component: ComponentInfo? = null,
    val categories: List<String> = emptyList(),
    val extras: List<IntentExtra> = emptyList(),
    val flags: List<IntentFlag> = emptyList(),
    val data: String? = null,
) {
    companion object {
        /**
         * ignoreUnknownKeys lets configs with extra fields still decode instead of failing.
         */
        private val surrogateJson = Json { ignoreUnknownKeys = true }

        /**
         * Parses an ActionPlugin config: the JSON form of IntentActionDefinitionSurrogate, whose
         * extras carry typed JSON values. Throws on malformed JSON or mistyped extras.
         */
        fun fromJsonString(config: String): IntentActionDefinition =
            surrogateJson.decodeFromString(IntentActionDefinitionSurrogate.serializer(), config)
                .toIntentActionDefinition()

        /**
         * Mirrors IntentActionDefinition field for field, with the same defaults. Only extras
         * differ: they keep the raw JSON value until conversion.
         */
        @Serializable
        data class IntentActionDefinitionSurrogate(
            val name: String,
            val description: String = "",
            val action: String? = null,
            val component: ComponentInfo? = null,
            val categories: List<String> = emptyList(),
            val extras: List<IntentExtraSurrogate> = emptyList(),
            val flags: List<IntentFlag> = emptyList(),
            val data: String? = null,
        ) {
            // Any extra whose value does not match its type throws here. Examples are an array
            // given for INT, or text that does not parse as a number. A single bad extra aborts
            // the whole conversion.
            fun toIntentActionDefinition(): IntentActionDefinition = IntentActionDefinition(
                name = name,
                description = description,
                action = action,
                component = component,
                categories = categories,
                extras = extras.map { item ->
                    IntentExtra(
                        key = item.key,
                        value = when (item.type) {
                            // content is the primitive's text without quotes, so "abc" gives abc
                            // and a JSON number gives its literal text.
                            ExtraType.STRING, ExtraType.URI ->
                                item.value.jsonPrimitive.content
                            // Parsing before toString enforces the type's range. For example,
                            // 3000000000 fails for INT but passes for LONG.
                            ExtraType.INT -> item.value.jsonPrimitive.int.toString()
                            ExtraType.LONG -> item.value.jsonPrimitive.long.toString()
                            // Re-rendering can change the text: a JSON 1 becomes "1.0".
                            ExtraType.FLOAT -> item.value.jsonPrimitive.float.toString()
                            ExtraType.DOUBLE -> item.value.jsonPrimitive.double.toString()
                            ExtraType.BOOLEAN -> item.value.jsonPrimitive.boolean.toString()
                            // Each element is converted like the scalar case and the results are
                            // joined. For example, [1,2,3] gives "1,2,3", and an empty array gives
                            // an empty string.
                            ExtraType.INT_ARRAY ->
                                item.value.jsonArray.joinToString(",") { it.jsonPrimitive.int.toString() }
                            ExtraType.LONG_ARRAY ->
                                item.value.jsonArray.joinToString(",") { it.jsonPrimitive.long.toString() }
                            ExtraType.FLOAT_ARRAY ->
                                item.value.jsonArray.joinToString(",") { it.jsonPrimitive.float.toString() }
                            ExtraType.DOUBLE_ARRAY ->
                                item.value.jsonArray.joinToString(",") { it.jsonPrimitive.double.toString() }
                            // Elements are joined as-is, so ["a","b"] gives "a,b".
                            ExtraType.STRING_ARRAY ->
                                item.value.jsonArray.joinToString(",") { it.jsonPrimitive.content }
                        },
                        type = item.type,
                    )
                },
                flags = flags,
                data = data,
            )
        }

        /**
         * One extra as written in the config. Its value is left as untyped JSON and is interpreted
         * only by toIntentActionDefinition according to type.
         */
        @Serializable
        data class IntentExtraSurrogate(
            @SerialName("key") val key: String,
            @SerialName("value") val value: JsonElement,
            @SerialName("type") val type: ExtraType,
        )
    }
}
