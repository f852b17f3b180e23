/*
 * Invoked as a plain function when a history entry is edited: it copies the entry's saved input
 * into the main screen's search text through SearchTextUpdater, then hides the history panel by
 * clearing a flag on the history view model.
 */
package taldeto.fast.feature.main

/** Puts the input of a history entry into the search field and closes the history. */
class HistoryEditAction(
    private val historyVm: HistoryViewModel,
    private val wrappedExecute: WrappedRecentExecute,
    private val mainVm: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        // Index 0 means a plain string with the cursor put at its end.
        val updateInput = SearchTextUpdater(mainVm, 0)
        updateInput(wrappedExecute.recentExecute.input)
        historyVm.showHistory.value = false
    }
}
