/*
 * Models each stored kind of plugin as a variant of one sealed, serializable hierarchy. Every
 * variant carries the same identity fields plus whatever payload it needs. Callers use validate()
 * to get a pass flag with a message, and searchable() to learn whether a plugin consumes the input
 * text. ActionPlugin and WebhookPlugin keep their settings as raw strings and parse them lazily
 * into transient caches, so the raw string stays the only serialized source and a failed parse
 * gives null rather than an exception. Every variant hand-writes equality and hashing around the
 * same five base fields plus its own payload, replacing what data classes would generate.
 */
package taldeto.fast.plugin

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import taldeto.android.util.getString
import taldeto.android.logger.error
import taldeto.fast.R
import taldeto.fast.bean.PluginCategory

@Keep
@Serializable
sealed class LocalPlugin {
    /**
     * This is one of the five fields that decide equality. briefName, typeIcon and iconUrl take no
     * part, so two plugins that differ only in those compare equal.
     */
    abstract val pluginId: String
    abstract val pluginName: String
    /** Short name shown on plugin items; empty means pluginName is shown. */
    abstract val briefName: String
    /** Only deeplink and image plugins carry a type icon. */
    open val typeIcon: TypeIcon get() = TypeIcon.NONE
    abstract val appName: String
    abstract val appId: String
    /**
     * Compared as a list, so the same categories in a different order make two plugins unequal.
     */
    abstract val categories: List<PluginCategory>
    /**
     * Nullable, and ignored by equals and hashCode in every variant.
     */
    abstract val iconUrl: String?
    abstract fun validate(): Pair<Boolean, String>

    /**
     * True for plugins that work on the input text (deeplinks with a placeholder, send/process
     * text and webhooks); opening an app, custom intents and image plugins ignore the text.
     */
    fun searchable(): Boolean = when (this) {
        is DeeplinkPlugin -> replacement.isNotEmpty()
        is ActionSendPlugin, is ProcessTextPlugin, is WebhookPlugin -> true
        is OpenAppPlugin, is ActionPlugin, is ImageProcessPlugin, is ScreenshotQAPlugin -> false
    }

    /**
     * Every variant overrides this with its own field list, and none of them prints briefName or
     * typeIcon.
     */
    override fun toString(): String {
        return "LocalPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId)"
    }

    /**
     * Subclasses call this first and then check their own payload. Each also requires the exact
     * same subclass, so an ActionSendPlugin never equals a ProcessTextPlugin with identical
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalPlugin) return false
        if (pluginId != other.pluginId) return false
        if (pluginName != other.pluginName) return false
        if (appName != other.appName) return false
        if (appId != other.appId) return false
        if (categories != other.categories) return false
        return true
    }

    /**
     * Hashes the same five fields that equals compares, so equal plugins hash alike. The order
     * differs from equals (pluginName first here), which is harmless because the field set is the
     * same.
     */
    override fun hashCode(): Int {
        var result = pluginName.hashCode()
        result = 31 * result + pluginId.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + categories.hashCode()
        return result
    }

    /**
     * specifiedComponent is the only field beyond the base set, and it takes part in both equals
     * and hashCode.
     */
    @Keep
    @Serializable
    data class ActionSendPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
        val specifiedComponent: String?,
    ) : LocalPlugin() {
        override fun toString(): String {
            return "ActionSendPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl, specifiedComponent=$specifiedComponent)"
        }

        /**
         * Checks only that appId is non-empty; the failure message comes from a string resource
         * and success carries an empty message.
         */
        override fun validate(): Pair<Boolean, String> {
            if (appId.isEmpty()) return false to getString(R.string._app_could_not_found)
            return true to ""
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionSendPlugin) return false
            if (!super.equals(other)) return false
            if (specifiedComponent != other.specifiedComponent) return false
            return true
        }

        /**
         * Null hashes as 0, so a base hash h becomes 31*h + 0 when no component is set.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (specifiedComponent?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Has the same fields and checks as ActionSendPlugin, but its equals requires a
     * ProcessTextPlugin, so the two types stay distinct even with identical data; their hashes can
     * still match.
     */
    @Keep
    @Serializable
    data class ProcessTextPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
        val specifiedComponent: String?,
    ) : LocalPlugin() {
        override fun toString(): String {
            return "ProcessTextPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl, specifiedComponent=$specifiedComponent)"
        }

        override fun validate(): Pair<Boolean, String> {
            if (appId.isEmpty()) return false to getString(R.string._app_could_not_found)
            return true to ""
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProcessTextPlugin) return false
            if (!super.equals(other)) return false
            if (specifiedComponent != other.specifiedComponent) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (specifiedComponent?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Carries only the base fields, so equality and hashing are exactly the base ones, narrowed to
     * this type.
     */
    @Keep
    @Serializable
    data class OpenAppPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
    ) : LocalPlugin() {
        override fun toString(): String {
            return "OpenAppPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl)"
        }

        override fun validate(): Pair<Boolean, String> {
            if (appId.isEmpty()) return false to getString(R.string._app_could_not_found)
            return true to ""
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenAppPlugin) return false
            if (!super.equals(other)) return false
            return true
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    /**
     * config holds the serialized intent definition; the parsed definition and the built Intent
     * are derived from it on demand and are never serialized.
     */
    @Keep
    @Serializable
    data class ActionPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
        val config: String?, // str-based
    ) : LocalPlugin() {
        @Transient
        private var parsedIntent: Intent? = null
        @Transient
        private var parsedIntentActionDefinition: IntentActionDefinition? = null
        /**
         * Reading intent or intentAction triggers parsing on first use; both are null when config
         * cannot be parsed.
         */
        val intent: Intent?
            get() {
                ensureInitialized()
                return parsedIntent
            }
        val intentAction: IntentActionDefinition?
            get() {
                ensureInitialized()
                return parsedIntentActionDefinition
            }

        override fun toString(): String {
            return "ActionPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl, config=$config)"
        }

        /**
         * Checks an empty appId first, then a null or empty config, which returns a fixed English
         * message instead of a resource string.
         */
        override fun validate(): Pair<Boolean, String> {
            if (appId.isEmpty()) return false to getString(R.string._app_could_not_found)
            if (config.isNullOrEmpty()) return false to "Invalid config"
            return true to ""
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionPlugin) return false
            if (!super.equals(other)) return false
            if (config != other.config) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (config?.hashCode() ?: 0)
            return result
        }

        /**
         * A failed parse leaves the definition null, so every later access parses again and logs
         * the failure again. A null config is handed to the parser as an empty string.
         */
        private fun ensureInitialized() {
            if (parsedIntentActionDefinition == null) {
                // runCatching turns any parse exception into a logged null instead of letting it
                // escape the getter.
                parsedIntentActionDefinition = runCatching {
                    IntentActionDefinition.fromJsonString(this.config ?: "")
                }.onFailure { "convert failed: ${it}".error("ActionConfig") }.getOrNull()
            }
            // The intent is built only after the definition step, and only when a definition
            // exists. Once non-null it is reused, so all callers get the same mutable Intent
            // instance.
            if (parsedIntent == null) {
                parsedIntent = parsedIntentActionDefinition?.toIntent()
            }
        }

        /**
         * Builds the intent in a fixed order: action, component, categories, extras, flags, then
         * data. The result is never null here despite the nullable return type.
         */
        private fun IntentActionDefinition.toIntent(): Intent? {
            val intent = Intent().apply {
                this.action = this@toIntent.action
                this@toIntent.component?.let { component = ComponentName(it.packageName, it.className) }
                this@toIntent.categories.forEach(::addCategory)
                // Extras
                this@toIntent.extras.forEach { extraDef ->
                    val key = extraDef.key
                    val valueStr = extraDef.value
                    // Each extra is converted inside its own try, so a bad value is logged and
                    // skipped while the remaining extras are still added.
                    try {
                        when (extraDef.type) {
                            // toBooleanStrict accepts only exactly "true" or "false"; "True" or
                            // "1" throws and the extra is dropped.
                            ExtraType.BOOLEAN -> putExtra(key, valueStr.toBooleanStrict())

                            // Number parsing throws on blank or malformed text such as "12a",
                            // which lands in the catch below.
                            ExtraType.INT -> putExtra(key, valueStr.toInt())
                            ExtraType.LONG -> putExtra(key, valueStr.toLong())
                            ExtraType.FLOAT -> putExtra(key, valueStr.toFloat())
                            ExtraType.DOUBLE -> putExtra(key, valueStr.toDouble())
                            ExtraType.STRING -> putExtra(key, valueStr)
                            // A URI extra goes into the intent's data, not into extras, and its
                            // key is ignored. The data step after the flags then overwrites that data with the
                            // definition's own data when it is present and parsable.
                            ExtraType.URI -> data = Uri.parse(valueStr)
                            // Splits on commas and trims each part, so "1, 2,3" becomes [1, 2, 3].
                            // An empty part, as in "1,,2", fails toInt and drops the whole array.
                            ExtraType.INT_ARRAY -> putExtra(key, valueStr.split(',').map { it.trim().toInt() }.toIntArray())
                            ExtraType.LONG_ARRAY -> putExtra(key, valueStr.split(',').map { it.trim().toLong() }.toLongArray())
                            ExtraType.FLOAT_ARRAY -> putExtra(key, valueStr.split(',').map { it.trim().toFloat() }.toFloatArray())
                            ExtraType.DOUBLE_ARRAY -> putExtra(key, valueStr.split(',').map { it.trim().toDouble() }.toDoubleArray())
                            // Elements are only trimmed, so "a, b," yields ["a", "b", ""] with an
                            // empty last string.
                            ExtraType.STRING_ARRAY -> putExtra(key, valueStr.split(',').map { it.trim() }.toTypedArray())
                        }
                    } catch (e: Exception) {
                        "Error parsing extra '$key' with value '$valueStr' for type ${extraDef.type}: ${e.message}".error("ActionConfig")
                    }
                }
                // Flags
                val combinedFlags = this@toIntent.flags.fold(0) { acc, flag -> acc or flag.value }
                // combinedFlags ORs every flag value together; for example, 1 and 4 give 5. A
                // result of 0 skips the assignment and leaves the Intent's existing flags
                // untouched.
                if (combinedFlags != 0) flags = combinedFlags
            }
            // Data
            val dataUri = this.data?.let { runCatching { Uri.parse(it) }.getOrNull() }
            // A missing or unparsable definition data leaves any data set by a URI extra in place.
            if (dataUri != null) intent.data = dataUri
            return intent
        }
    }

    /**
     * This is the only variant whose searchable() result depends on its data: it counts as
     * searchable when replacement is non-empty. typeIcon here overrides the base NONE and is
     * serialized, yet equals and hashCode ignore it.
     */
    @Keep
    @Serializable
    data class DeeplinkPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val typeIcon: TypeIcon = TypeIcon.NONE,
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
        val deeplink: String,
        val replacement: String,
        val specifiedAppId: String?,
    ) : LocalPlugin() {
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + deeplink.hashCode()
            result = 31 * result + replacement.hashCode()
            result = 31 * result + (specifiedAppId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DeeplinkPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl, deeplink=$deeplink, replacement=$replacement, specifiedAppId=$specifiedAppId)"
        }

        /**
         * Checks only that deeplink is non-empty; unlike the app-based variants, an empty appId
         * passes.
         */
        override fun validate(): Pair<Boolean, String> {
            if (deeplink.isEmpty()) return false to getString(R.string.invalid_deeplink)
            return true to ""
        }

        /**
         * Adds deeplink, replacement and specifiedAppId to the base comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeeplinkPlugin) return false
            if (!super.equals(other)) return false
            if (deeplink != other.deeplink) return false
            if (replacement != other.replacement) return false
            if (specifiedAppId != other.specifiedAppId) return false
            return true
        }
    }

    /**
     * config is the only serialized form of the settings. The parsed object is cached lazily, and
     * edits go through copyWithFixedParamChanged, which writes a new config string.
     */
    @Keep
    @Serializable
    data class WebhookPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
        /**
         * Supports 2 configuration types:
         * 1. A WebhookConfig JSON object
         * 2. A JSON map whose first value is a WebhookConfig
         */
        val config: String
    ) : LocalPlugin() {
        /**
         * Because this cache sits outside the constructor, copy() produces an instance that
         * re-parses its own config on first access.
         */
        @Transient
        private var parsedPluginConfiguration: WebhookConfig? = null

        /**
         * Returns a new plugin in which every fixed parameter whose key matches fixedParam's key
         * gets newValue. Matching is by key only, so duplicate keys all change. When the current
         * config cannot be parsed, the same instance comes back unchanged.
         */
        fun copyWithFixedParamChanged(
            fixedParam: WebhookParam,
            newValue: String
        ): WebhookPlugin {
            val webhookConfig = webhookConfiguration ?: return this

            // With no matching key the list stays the same, but the config is still re-encoded
            // below. The string can then differ in layout, so the copy may not equal this plugin.
            val updatedFixedParams = webhookConfig.fixedParams.map { p ->
                if (p.key == fixedParam.key) {
                    p.copy(value = newValue)
                } else {
                    p
                }
            }

            // Only fixedParams changes; every other setting is carried over by copy.
            val updatedWebhookConfig = webhookConfig.copy(fixedParams = updatedFixedParams)

            // A fresh Json instance is built on each call, and defaults are encoded, so the
            // written config lists every field.
            val jsonInstance = Json {
                toJsonStringJsonOptions() // 应用JSON选项
            }

            // The single-object form is tried first, so a config that was read in map form is
            // normally written back as one object, not as a map.
            val updatedConfigString = try {
                // 尝试将更新后的 WebhookConfig 对象编码为 JSON 字符串
                jsonInstance.encodeToString(
                    WebhookConfig.serializer(),
                    updatedWebhookConfig
                )
            } catch (_: Exception) {
                // 编码失败时，将 WebhookConfig 对象放入一个 Map 中，再序列化 Map<String, WebhookConfig>
                val mapToEncode: Map<String, WebhookConfig> =
                    mapOf(updatedWebhookConfig.name to updatedWebhookConfig)

                // The fallback wraps the config under its name as the only map key, which the
                // reader accepts through its first-entry rule.
                jsonInstance.encodeToString(
                    MapSerializer(
                        String.serializer(),
                        WebhookConfig.serializer()
                    ),
                    mapToEncode
                )
            }

            // 返回一个新的 WebhookPlugin 实例，其中包含更新后的 config 字符串
            return this.copy(config = updatedConfigString)
        }

        /**
         * Null whenever config fits neither supported form.
         */
        val webhookConfiguration: WebhookConfig?
            get() {
                ensureWebhookConfigInitialized()
                return parsedPluginConfiguration
            }

        /**
         * Returns at once after a successful parse. A failed parse stores null, so parsing is
         * retried on each access.
         */
        private fun ensureWebhookConfigInitialized() {
            if (parsedPluginConfiguration != null) return
            val nonStrictJson = Json {
                toWebhookConfigurationJsonOptions()
            }
            parsedPluginConfiguration = kotlin.runCatching {
                nonStrictJson.decodeFromString(WebhookConfig.serializer(), config)
            }.recoverCatching {
                // 如果直接解析为 WebhookConfig 失败，尝试解析为 Map<String, JsonElement>
                // 然后取出第一个值（如果存在）
                val mapSerializer = MapSerializer(String.serializer(), JsonElement.Companion.serializer())
                // Reached only when the object decode throws. For {"a": {...}, "b": {...}} the
                // config under "a", the first entry in the decoded map's order, is used and later
                // entries are ignored.
                val map = nonStrictJson.decodeFromString(mapSerializer, config)
                val firstEntry = map.entries.firstOrNull()
                if (firstEntry != null) {
                    nonStrictJson.decodeFromJsonElement(WebhookConfig.serializer(), firstEntry.value)
                } else {
                    // An empty map such as {} becomes an exception, so getOrNull yields null just
                    // as for a parse error.
                    throw IllegalStateException("无效的配置字符串")
                }
            }.getOrNull()
        }

        /**
         * Empty list when the config is unparsable, so callers need no null check.
         */
        val fixedParams: List<WebhookParam>
            get() = webhookConfiguration?.fixedParams ?: emptyList()

        /**
         * False both when hasRequiredValues reports false and when the config is unparsable, since
         * null == true is false.
         */
        fun isFixedParamsFilled() =
            webhookConfiguration?.hasRequiredValues() == true

        /**
         * Always passes; an unparsable config is not rejected here and shows up only as a null
         * webhookConfiguration.
         */
        override fun validate(): Pair<Boolean, String> {
            return true to ""
        }

        override fun toString(): String {
            return "WebhookPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl, config=$config)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WebhookPlugin) return false
            if (!super.equals(other)) return false
            if (config != other.config) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + config.hashCode()
            return result
        }
    }

    /**
     * Shares an image (given as a content URI input) with the plugin's app via ACTION_SEND.
     */
    @Keep
    @Serializable
    data class ImageProcessPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val typeIcon: TypeIcon = TypeIcon.NONE,
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
        val supportedMimeTypes: List<String> = imageMimeTypes,
        val inputMode: InputMode = InputMode.SINGLE_IMAGE,
        val specifiedComponent: String? = null,
    ) : LocalPlugin() {
        /**
         * The defaults on supportedMimeTypes, inputMode and specifiedComponent let stored JSON
         * omit those keys when decoding. SINGLE_IMAGE is the only mode, yet inputMode still takes
         * part in equality.
         */
        @Keep
        @Serializable
        enum class InputMode {
            SINGLE_IMAGE,
        }

        override fun toString(): String {
            return "ImageProcessPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl, supportedMimeTypes=$supportedMimeTypes, inputMode=$inputMode, specifiedComponent=$specifiedComponent)"
        }

        /**
         * Checks only that appId is non-empty, like the other app-based variants.
         */
        override fun validate(): Pair<Boolean, String> {
            if (appId.isEmpty()) return false to getString(R.string._app_could_not_found)
            return true to ""
        }

        /**
         * Adds the MIME type list (order-sensitive), inputMode and specifiedComponent to the base
         * comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageProcessPlugin) return false
            if (!super.equals(other)) return false
            if (supportedMimeTypes != other.supportedMimeTypes) return false
            if (inputMode != other.inputMode) return false
            if (specifiedComponent != other.specifiedComponent) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + supportedMimeTypes.hashCode()
            result = 31 * result + inputMode.hashCode()
            result = 31 * result + (specifiedComponent?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Screenshot question answering; run by the accessibility service, not by a plugin executor.
     */
    @Keep
    @Serializable
    data class ScreenshotQAPlugin(
        override val pluginId: String,
        override val pluginName: String,
        override val briefName: String = "",
        override val appName: String,
        override val appId: String,
        override val categories: List<PluginCategory>,
        override val iconUrl: String?,
    ) : LocalPlugin() {
        override fun toString(): String {
            return "ScreenshotQAPlugin(pluginId=$pluginId, pluginName=$pluginName, appName=$appName, appId=$appId, categories=$categories, iconUrl=$iconUrl)"
        }

        /**
         * Always passes; no field is checked, not even appId.
         */
        override fun validate(): Pair<Boolean, String> {
            return true to ""
        }

        /**
         * Has the same fields as OpenAppPlugin, but the type check keeps the two from ever
         * comparing equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenshotQAPlugin) return false
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }
}

/** Lenient reading of webhook configs: unknown keys are skipped, unquoted values accepted. */
private fun JsonBuilder.toWebhookConfigurationJsonOptions() {
    // Used only for decoding in ensureWebhookConfigInitialized, so changing these options changes
    // which stored configs parse and which come back as null.
    ignoreUnknownKeys = true
    isLenient = true
}

/** Writing webhook configs: defaults are kept in the output, pretty-printed. */
private fun JsonBuilder.toJsonStringJsonOptions() {
    // Used only by copyWithFixedParamChanged. Pretty printing means an edited config string
    // differs in whitespace from a compact original, which also affects equals.
    encodeDefaults = true
    prettyPrint = true
}
