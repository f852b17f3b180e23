/*
 * Holds one serializable scheduled task and works out when it should fire next from its start time
 * and repeat interval. A month counts as 30 days and a year as 365 days. The result is the first
 * start-aligned step strictly after now. It is the start time itself when the task does not
 * repeat, has no positive interval, or has not started yet. Neither repeatTimes nor executeInfo is
 * consulted.
 */
package taldeto.fast.feature.task

import kotlinx.serialization.Serializable

/**
 * @JsonName
 * ID：id
 *
 * 标题：name
 *
 * 关联插件ID：pluginId?
 *
 * 关联插件Name：pluginName?
 *
 * 快搜指令：search?
 *
 * 起始时间：startTime
 *
 * 是否循环：repeatable
 *
 * 重复次数：repeatTimes?
 *
 * 下次提醒间隔：repeatIntervalValue, repeatIntervalUnit
 *
 * 执行信息：executeInfo
 *
 * 备注：description?
 */
@Serializable
data class Task(
    val id: String,
    val name: String,
    val pluginId: String?,
    val pluginName: String?,
    val search: String?,
    val startTime: Long,
    val description: String?,
    val repeatable: Boolean,
    val repeatTimes: Int?,
    val repeatIntervalValue: Int?,
    val repeatIntervalUnit: RepeatIntervalUnit = RepeatIntervalUnit.DAY,
    val executeInfo: ExecuteInfo? = ExecuteInfo(),
) {
    fun debugTag(): String {
        return "[Task $id-$name-${requestCode()}]"
    }

    /**
     * 获取下次触发时间
     *
     * 根据重复设置计算下一个触发时间：
     * 如果任务不可重复或重复间隔无效，则返回开始时间。
     * 如果当前时间小于开始时间，则返回开始时间。
     * 否则，根据重复间隔的值，计算下次触发时间。
     *
     * @return 下次触发时间的时间戳
     */
    fun nextTriggerTime(): Long {
        val interval = (repeatIntervalValue?.let {
            when (repeatIntervalUnit) {
                RepeatIntervalUnit.DAY -> it * 60 * 60 * 24
                RepeatIntervalUnit.WEEK -> it * 60 * 60 * 24 * 7
                RepeatIntervalUnit.MONTH -> it * 60 * 60 * 24 * 30
                RepeatIntervalUnit.YEAR -> it * 60 * 60 * 24 * 365
            }
        } ?: 0) * 1000L
        val now = System.currentTimeMillis()
        return if (!repeatable || interval <= 0) {
            startTime
        } else if (now < startTime) {
            startTime
        } else {
            val passed = now - startTime
            // Example: a one-day interval is 86,400,000 ms; with now 1.5 days after start, passed
            // / interval = 1, so next = 2 days and the trigger is start + 2 days. Exactly 1 day
            // after start also gives start + 2 days.
            val next = interval * (1L + passed / interval)
            startTime + next
        }
    }

    override fun toString(): String {
        return "SimpleTask(id='$id', name='$name', pluginId=$pluginId, search=$search, startTime=$startTime, repeatable=$repeatable, repeatTimes=$repeatTimes, repeatIntervalValue=$repeatIntervalValue, repeatIntervalUnit=$repeatIntervalUnit, description=$description) executeInfo=$executeInfo"
    }

}
