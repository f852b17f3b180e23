/*
 * Holds a plugin description as an immutable record that kotlinx.serialization can encode and
 * decode.
 */
package taldeto.fast.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Deprecated("RemotePlugin is deprecated")
@Serializable
@Keep
data class RemotePlugin(
    val name: String,
    val appName: String,
    val appId: String,
    val categories: List<PluginCategory>,
    val deeplink: String,
    val replacement: String,
    val verified: Boolean,
    val presetGroups: List<String>,
    val openWithApp: String?,
    val openWithActivity: String?,
    val type: PluginType = PluginType.DEEPLINK,
)
