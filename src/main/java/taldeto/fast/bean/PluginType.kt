/*
 * Plugin kinds, kept from shrinking by @Keep and serialized by constant name. Renaming a constant
 * therefore stops stored plugins of that type from decoding.
 */
package taldeto.fast.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 插件类型。CUSTOM_ACTION, WEB_CHOOSE, READ_DOC and MEDIA_DOWNLOAD only occur in v1 data
 * (RemotePlugin) and are dropped by the v1 -> v2 migration.
 */
@Keep
@Serializable
enum class PluginType {
    OPEN_APP,
    DEEPLINK,
    ACTION,
    ACTION_SEND,
    PROCESS_TEXT,
    WEBHOOK,
    IMAGE_PROCESS,
    SCREENSHOT_QA,
    CUSTOM_ACTION,
    WEB_CHOOSE,
    READ_DOC,
    MEDIA_DOWNLOAD,
}
