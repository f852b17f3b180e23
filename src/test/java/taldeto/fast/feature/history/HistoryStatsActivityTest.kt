/*
 * Runs HistoryStatsActivity over three runs stored before launch: two for Alpha and one for Beta.
 * Through the UI, it checks the count line, the plugin filter and its reset, a single delete and
 * clear-all. It then checks the view model's date-range and plugin filters directly.
 */
package taldeto.fast.feature.history

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import taldeto.fast.feature.store.STORE_SANDBOX
import taldeto.fast.feature.store.bootWithBackend
import taldeto.fast.kv.RecentExecuteInfoV3
import taldeto.fast.kv.RecentExecutedManagerV3

/** HistoryStatsActivity over three stored runs: list, plugin filter, delete, clear; then the date rules. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [STORE_SANDBOX], qualifiers = "w400dp-h1200dp")
class HistoryStatsActivityTest {
    /**
     * This rule is not annotated itself; it runs as the inner rule of the chain below. The
     * activity launches when this rule starts, so the outer rule must store the runs first.
     */
    private val compose = createAndroidComposeRule<HistoryStatsActivity>()

    /** The runs are stored before the activity starts. */
    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ ->
        object : org.junit.runners.model.Statement() {
            override fun evaluate() {
                bootWithBackend()
                // Clears leftovers so exactly three runs exist, all stamped today.
                RecentExecutedManagerV3.clearRecentExecutes()
                listOf("Alpha" to "hello", "Alpha" to "world", "Beta" to "foo").forEach { (plugin, input) ->
                    RecentExecutedManagerV3.addRecentExecute(RecentExecuteInfoV3(input, plugin.lowercase(), plugin))
                }
                base.evaluate()
            }
        }
    }.around(compose)

    /**
     * Waits up to 5000 ms for the text to appear and fails on timeout.
     */
    private fun shows(text: String) =
        compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listsFiltersDeletesAndClearsRuns() {
        // The line reads as the shown count over the total.
        shows("3 of 3 runs")
        compose.onNodeWithText("hello").assertExists()

        compose.onNodeWithContentDescription("Filters").performClick()
        compose.onNodeWithText("All plugins").performClick()
        // onLast is used because "Beta" also appears earlier in the tree.
        compose.onAllNodesWithText("Beta").onLast().performClick()
        // Only Beta's one run of the three remains shown.
        shows("1 of 3 runs")
        compose.onNodeWithText("hello").assertDoesNotExist()
        compose.onNodeWithText("Reset").performClick()
        shows("3 of 3 runs")

        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        // A delete lowers both numbers, since the run is removed from storage and not just hidden.
        shows("2 of 2 runs")
        assertEquals(2, RecentExecutedManagerV3.loadRecentExecuteRecords.size)
        compose.onNodeWithText("Clear history").performClick()
        // Confirms the clear in the dialog that the previous tap opened.
        compose.onNodeWithText("Clear").performClick()
        shows("No runs here yet")
        assertEquals(emptyList<Any>(), RecentExecutedManagerV3.loadRecentExecuteRecords)
    }

    @Test
    fun dateRangeIsInclusiveOnBothEnds() {
        val vm = compose.activity.let { androidx.lifecycle.ViewModelProvider(it)[HistoryStatsViewModel::class.java] }
        // Polls up to 100 times until the view model has loaded the three stored runs.
        repeat(100) { if (vm.state.value.allRecords.size < 3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val today = LocalDate.now()
        fun shown() = vm.state.value.filteredRecords.size
        // Start and end are both today, and all three runs show, so both ends of the range include
        // that day.
        vm.setStartDate(today); vm.setEndDate(today)
        assertEquals(3, shown())
        // A start of tomorrow excludes every run.
        vm.setStartDate(today.plusDays(1))
        assertEquals(0, shown())
        // An end of yesterday excludes every run too.
        vm.setStartDate(null); vm.setEndDate(today.minusDays(1))
        assertEquals(0, shown())
        // With the dates cleared, picking Alpha leaves its two runs.
        vm.setEndDate(null); vm.selectPlugin("Alpha")
        assertEquals(2, shown())
    }
}
