/*
 * Holds the floating toolbar's global settings as one immutable record that kotlinx.serialization
 * can encode and decode; changing a setting means building a new instance, for example with copy.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class FloatingToolbarGlobalConfig(
    val enabled: Boolean = true,
    val islandEnabled: Boolean = true, // 灵动岛显示开关
    val persistentBallEnabled: Boolean = false, // 常驻缩略球开关
    val persistentBallSize: PersistentBallSize = PersistentBallSize.MEDIUM, // 悬浮球大小档位
    val persistentBallDiameterDp: Float? = null, // 悬浮球视图大小 dp，可为 null
    val persistentBallAlpha: Float = 1.0f, // 悬浮球透明度 0.0~1.0
    val pluginDisplayStyle: FloatingIslandPluginDisplayStyle = FloatingIslandPluginDisplayStyle.ICON_AND_NAME, // 悬浮岛插件展示样式
    val showOnLaunch: Boolean = false, // 启动时是否显示悬浮窗
    val autoHideDelay: Long = 10_000L, // 自动隐藏延迟（毫秒）
    val overlayStyle: OverlayStyle = OverlayStyle.COMPACT, // 悬浮窗样式
    val position: OverlayPosition = OverlayPosition.TOP_CENTER, // 悬浮窗位置
    val screenshotQAEnabled: Boolean = false // 截图自动问答开关
)
