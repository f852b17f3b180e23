/*
 * Checks the move of tasks from the old "alarm_tasks" store into TaskKvV2. It writes two v1
 * records, JSON objects joined by "||", before anything touches TaskKvV2. It then reads them back
 * through TaskKvV2.instance and checks the field mapping and the done flag in "simple_boolean_kv".
 */
package taldeto.fast.feature.task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.android.storage.BaseKv

/** Its own sandbox, so TaskKvV2 is first used here and its one-time migration runs in this test. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["$TASK_SANDBOX.migration"])
class TaskMigrationTest {
    @Test
    fun v1TasksMoveToTheV2StoreOnFirstUseAndOnlyOnce() {
        runStartupInitializers()
        // A v1 plugin carries a name but no id; the migration puts the name into both pluginId and
        // pluginName.
        val plugin = """{"name":"Weather","appName":"","appId":"","categories":[],"deeplink":"w://{q}","replacement":"{q}",""" +
            """"verified":true,"presetGroups":[],"openWithApp":null,"openWithActivity":null}"""
        val v1 = BaseKv("alarm_tasks")
        v1.putString("alarm_tasks",
            """{"id":"a","name":"Rain","plugin":$plugin,"search":"Paris","startTime":1000,"description":null,""" +
                """"repeatable":true,"repeatTimes":2,"repeatIntervalValue":1,"repeatIntervalUnit":"WEEK"}||""" +
                """{"id":"b","name":"Once","plugin":null,"search":null,"startTime":2000,"description":"d",""" +
                """"repeatable":false,"repeatTimes":1,"repeatIntervalValue":null}""")

        val moved = TaskKvV2.instance.getTasks()

        assertEquals(listOf("a", "b"), moved.map { it.id })
        assertEquals(listOf("Weather", "Weather"), moved[0].let { listOf(it.pluginId, it.pluginName) })
        assertEquals(RepeatIntervalUnit.WEEK, moved[0].repeatIntervalUnit)
        // Record "b" had no repeatIntervalUnit key and comes out as DAY.
        assertEquals(RepeatIntervalUnit.DAY, moved[1].repeatIntervalUnit)
        assertTrue(BaseKv("simple_boolean_kv").getBoolean("task_synced_v1_to_v2", false))
    }
}
