/*
 * Serializable task record that pairs an optional remote plugin and search with a start time and
 * repeat settings; when these fields are missing, the repeat unit defaults to DAY and the
 * execution info to a new ExecuteInfo.
 */
package taldeto.fast.feature.task

import kotlinx.serialization.Serializable
import taldeto.fast.bean.RemotePlugin

@Deprecated("")
@Serializable
data class SimpleTask(
    val id: String,
    val name: String,
    val plugin: RemotePlugin?,
    val search: String?,
    val startTime: Long,
    val description: String?,
    val repeatable: Boolean,
    val repeatTimes: Int?,
    val repeatIntervalValue: Int?,
    val repeatIntervalUnit: RepeatIntervalUnit = RepeatIntervalUnit.DAY,
    val executeInfo: ExecuteInfo? = ExecuteInfo(),
) {
    /**
     * Replaces the generated data-class text, and nullable fields such as plugin print as null
     * through concatenation.
     */
    override fun toString(): String {
        return "SimpleTask(id='" + id + "', name='" + name + "', plugin=" + plugin + ", search=" + search +
            ", startTime=" + startTime + ", repeatable=" + repeatable + ", repeatTimes=" + repeatTimes +
            ", repeatIntervalValue=" + repeatIntervalValue + ", repeatIntervalUnit=" + repeatIntervalUnit +
            ", description=" + description + ") executeInfo=" + executeInfo
    }
}
