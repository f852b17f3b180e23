/*
 * Declaration order gives each step its ordinal, from 0 to 2.
 */
package taldeto.fast.feature.floatbarmanage.model

/**
 * 保活设置步骤，顺序与保活面板中的序号一致（0 电池优化，1 自启动，2 最近任务锁定）。
 */
enum class KeepAliveStep {
    BATTERY_OPTIMIZATION,
    AUTO_START,
    RECENTS_LOCK
}
