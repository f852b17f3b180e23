/*
 * Converts store protobuf records into LocalPlugin variants. In each (PluginDetail, Deeplink)
 * pair, the deeplink supplies the id, names, type and config, and the detail's plugin supplies the
 * app name, package and categories. The variant is chosen by matching deeplink.type against
 * PluginType names without regard to case, with DEEPLINK as the default. Types that have no store
 * plugin throw. iconUrl is always null.
 */
package taldeto.fast.feature.store.base

import kotlinx.serialization.json.Json
import proto.store.v1.Service
import taldeto.fast.bean.PluginType
import taldeto.fast.bean.findCategory
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.TypeIcon
import taldeto.fast.plugin.imageMimeTypes

// JSON 解析器配置（忽略未知字段）
internal val json = Json {
    // Extra keys in an IMAGE_PROCESS config do not fail decoding.
    ignoreUnknownKeys = true
}

// 将 PluginDetail 和 Deeplink 配对转换为 LocalPlugin
internal fun Pair<Service.PluginDetail, Service.Deeplink>.toLocalPlugin(): LocalPlugin {
    val deeplink = this.second
    val bean = this.first.plugin
    val typeName = deeplink.type

    // 解析插件类型枚举
    val type = PluginType.entries.find {
        // Both "open_app" and "Open_App" match OPEN_APP; an unknown string such as "foo" falls
        // back to DEEPLINK.
        it.name.lowercase() == typeName.lowercase()
    } ?: PluginType.DEEPLINK  // 默认为 DEEPLINK 类型

    // The when has no else branch, so it must name every PluginType entry; adding an entry
    // requires a new branch here.
    return when (type) {
        PluginType.OPEN_APP -> LocalPlugin.OpenAppPlugin(
            pluginId = deeplink.id,
            pluginName = deeplink.name,
            briefName = deeplink.briefName,
            appName = bean.appName,
            appId = bean.packageName,
            iconUrl = null,
            categories = bean.categoriesList.map { findCategory(it) },
        )

        // The replacement placeholder is fixed at "selected_text", and an empty openWithApp
        // becomes a null specifiedAppId.
        PluginType.DEEPLINK -> LocalPlugin.DeeplinkPlugin(
            pluginId = deeplink.id,
            pluginName = deeplink.name,
            briefName = deeplink.briefName,
            typeIcon = deeplink.typeIcon.toTypeIcon(),
            appName = bean.appName,
            appId = bean.packageName,
            iconUrl = null,
            categories = bean.categoriesList.map { findCategory(it) },
            deeplink = deeplink.deeplink,
            replacement = "selected_text",  // 固定使用选中文本占位符
            specifiedAppId = deeplink.openWithApp.ifEmpty { null }  // 空字符串转为 null
        )

        // An empty openWithActivity becomes a null specifiedComponent.
        PluginType.ACTION_SEND -> LocalPlugin.ActionSendPlugin(
            pluginId = deeplink.id,
            pluginName = deeplink.name,
            briefName = deeplink.briefName,
            appName = bean.appName,
            appId = bean.packageName,
            iconUrl = null,
            categories = bean.categoriesList.map { findCategory(it) },
            specifiedComponent = deeplink.openWithActivity.ifEmpty { null }
        )

        // Same as ACTION_SEND: an empty openWithActivity becomes null.
        PluginType.PROCESS_TEXT -> LocalPlugin.ProcessTextPlugin(
            pluginId = deeplink.id,
            pluginName = deeplink.name,
            briefName = deeplink.briefName,
            appName = bean.appName,
            appId = bean.packageName,
            iconUrl = null,
            categories = bean.categoriesList.map { findCategory(it) },
            specifiedComponent = deeplink.openWithActivity.ifEmpty { null }
        )

        PluginType.IMAGE_PROCESS -> {
            // 解析 ImageProcess 配置
            val config: ImageProcessPluginConfig = runCatching {
                // A null or blank config gives all-default settings without parsing.
                if (deeplink.config.isNullOrBlank()) {
                    ImageProcessPluginConfig()  // 空配置
                } else {
                    // Malformed JSON or wrong field types throw here, and runCatching turns that
                    // into defaults. For example, {"supportedMimeTypes":["image/png"],"foo":1}
                    // yields ["image/png"] with foo ignored.
                    json.decodeFromString<ImageProcessPluginConfig>(deeplink.config)
                }
            }.getOrElse {
                ImageProcessPluginConfig()  // 解析失败则使用默认配置
            }

            // An empty MIME list falls back to imageMimeTypes, inputMode is SINGLE_IMAGE whatever
            // the raw value is, and an empty component becomes null.
            LocalPlugin.ImageProcessPlugin(
                pluginId = deeplink.id,
                pluginName = deeplink.name,
                briefName = deeplink.briefName,
                typeIcon = deeplink.typeIcon.toTypeIcon(),
                appName = bean.appName,
                appId = bean.packageName,
                iconUrl = null,
                categories = bean.categoriesList.map { findCategory(it) },
                // MIME 类型从 config 读取，为空时使用默认值
                supportedMimeTypes = config.supportedMimeTypes.ifEmpty { imageMimeTypes },
                // 输入模式从 config 读取，无匹配时使用默认值
                inputMode = when (config.inputModeRaw?.lowercase()) {
                    "single_image" -> LocalPlugin.ImageProcessPlugin.InputMode.SINGLE_IMAGE
                    else -> LocalPlugin.ImageProcessPlugin.InputMode.SINGLE_IMAGE
                },
                specifiedComponent = config.specifiedComponent?.takeIf { it.isNotEmpty() }
            )
        }

        // SCREENSHOT_QA 插件不能从商店创建
        PluginType.SCREENSHOT_QA -> {
            // The exception propagates out of toLocalPlugins, so one such deeplink aborts the
            // conversion of the whole list.
            throw IllegalArgumentException("SCREENSHOT_QA plugin cannot be created from store")
        }

        // The legacy v1 types have no v2 plugin either.
        PluginType.CUSTOM_ACTION, PluginType.WEB_CHOOSE, PluginType.READ_DOC, PluginType.MEDIA_DOWNLOAD ->
            throw IllegalArgumentException("$type plugin cannot be created from store")

        // The config string is passed through raw, without parsing.
        PluginType.ACTION -> LocalPlugin.ActionPlugin(
            pluginId = deeplink.id,
            pluginName = deeplink.name,
            briefName = deeplink.briefName,
            appName = bean.appName,
            appId = bean.packageName,
            iconUrl = null,
            categories = bean.categoriesList.map { findCategory(it) },
            config = deeplink.config
        )

        // As with ACTION, the config is passed through unparsed.
        PluginType.WEBHOOK -> LocalPlugin.WebhookPlugin(
            pluginId = deeplink.id,
            pluginName = deeplink.name,
            briefName = deeplink.briefName,
            appName = bean.appName,
            appId = bean.packageName,
            iconUrl = null,
            categories = bean.categoriesList.map { findCategory(it) },
            config = deeplink.config
        )
    }
}

// 将 TypeIcon 值转换回 TypeIcon 枚举
private fun String.toTypeIcon(): TypeIcon = TypeIcon.entries.firstOrNull {
    // An unknown or empty value maps to TypeIcon.NONE.
    it.value == this
} ?: TypeIcon.NONE
