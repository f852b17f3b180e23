package taldeto.android.analytics

/**
 * 隔离 [Analytics] DSL 构造器作用域的 [DslMarker]，使内部的 `this` 引用无法泄漏到
 * 外层。运行期为 no-op。
 */
@DslMarker
annotation class AnalyticsDsl
