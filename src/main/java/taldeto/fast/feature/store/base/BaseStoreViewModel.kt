package taldeto.fast.feature.store.base

import java.util.UUID
import proto.store.v1.Service
import taldeto.fast.plugin.LocalPlugin

// 从 UserInput 创建自定义插件
internal fun UserInput.toDeeplinkPlugin(): LocalPlugin.DeeplinkPlugin {
    // A fresh random UUID is drawn on every call, so converting the same input twice gives two
    // distinct plugin ids.
    return LocalPlugin.DeeplinkPlugin(
        pluginId = "custom_${UUID.randomUUID()}",  // 自定义插件使用 "custom_" 前缀
        name = name.orEmpty(),
        appName = app?.name.orEmpty(),
        packageName = app?.packageName.orEmpty(),
        deeplink = this.deeplink.orEmpty(),
        actionValue = replacement.orEmpty(),
        categories = categories
    )
}

// 将 PluginDetail 转换为 LocalPlugin 列表
internal fun List<Service.PluginDetail>.toLocalPlugins() = flatMap { detail ->
    detail.deeplinksList.map { deeplink ->
        (detail to deeplink).toLocalPlugin()
    }
}
