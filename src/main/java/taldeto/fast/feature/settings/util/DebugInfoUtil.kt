package taldeto.fast.feature.settings.util

import taldeto.android.util.DeviceUtil

// 构建调试信息字符串
// 包含 git SHA 和 Device ID
internal fun buildDebugInfo(): String {
    val items = listOf(
        "GIT SHA" to "66b87691",
        "DID" to DeviceUtil.deviceId
    )
    // Each entry ends with its own newline, so the result ends with a trailing line break and no
    // separator is needed.
    return items.joinToString(separator = "") {
        "${it.first}: ${it.second}\n"
    }
}
