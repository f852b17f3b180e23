package taldeto.android.analytics

/** 一条待发送的分析事件：[name] + 可选的 [properties]（已快照为只读 Map）。 */
internal data class Event(
    val name: String,
    val properties: Map<String, Any?>,
)
