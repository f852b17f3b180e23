/*
 * Runs one history action on the held HistoryViewModel, chosen by index, and casts the payload to
 * whatever that index needs. Click and delete run as coroutines in the model's viewModelScope, so
 * they are cancelled if the model is cleared. The stats branch runs straight away on the caller's
 * thread.
 */
package taldeto.fast.feature.main

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.history.HistoryStatsActivity

/**
 * Index 0 handles a click and index 1 a delete, both with a WrappedRecentExecute payload; any
 * other index expects a Context and opens the stats screen.
 */
class HistoryActionTask(
    private val model: HistoryViewModel,
    private val payload: Any,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val execute = payload as WrappedRecentExecute
                // Launched on the scope's default dispatcher, with MAIN passed as the source of
                // the click.
                model.viewModelScope.launch {
                    model.onHistoryClicked(
                        execute,
                        SOURCE.MAIN
                    )
                }
            }

            1 -> {
                val execute = payload as WrappedRecentExecute
                // Deletion goes to Dispatchers.IO so that storage work stays off the calling
                // thread.
                model.viewModelScope.launch(Dispatchers.IO) {
                    model.deleteHistory(
                        execute
                    )
                }
            }

            else -> {
                // The history panel is hidden before the stats activity starts, so it is not left
                // open behind that screen.
                model.showHistory.value = false
                val context = payload as Context
                context.startActivity(
                    Intent(
                        context,
                        HistoryStatsActivity::class.java
                    )
                )
            }
        }
    }
}
