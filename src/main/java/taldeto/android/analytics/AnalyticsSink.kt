package taldeto.android.analytics

import android.content.Context

/**
 * 分析后端的扩展点。实现该接口即可接入新平台。
 *
 * 设计要点：
 * - [send] 必须线程安全；Analytics 侧不会保证单一调用线程。
 * - properties 为纯 Map<String, Any?>，sink 可自由转换为自身 SDK 的格式。
 * - `initialize` 在 [Analytics.install] 时调用。
 */
interface AnalyticsSink {
    /**
     * 初始化后端 SDK。
     *
     * [defaultProperties] 是 [Analytics.install] 计算好的"全局默认"属性。
     */
    fun initialize(
        context: Context,
        defaultProperties: Map<String, Any?>,
    )

    /**
     * 向后端发送一条事件。若 sink 尚未调用 [initialize] 完成，它是否缓冲 / 丢弃 /
     * 抛异常由 sink 自己决定。
     */
    fun send(
        name: String,
        properties: Map<String, Any?>,
    )
}
