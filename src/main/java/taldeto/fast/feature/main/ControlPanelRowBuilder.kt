/*
 * Fills a lazy list with one row per control panel item, then a single voice row. The item rows
 * take the list from itemsState when the scope is built and pass clicks and long clicks on as the
 * item's type. Whether a row is selected is worked out on demand against selectedTypeState. The
 * voice row hands starting and stopping recognition to the main view model.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

class ControlPanelRowBuilder(
    private val itemsState: MutableState<List<ControlPanelItemData>>,
    private val onItemClick: (ControlPanelItemType) -> Unit,
    private val onItemLongClick: (ControlPanelItemType) -> Unit,
    private val selectedTypeState: MutableState<ControlPanelItemType?>,
    private val activity: AppCompatActivity,
    private val mainVm: MainViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Keys are list positions, not item identities, so two lists of the same length
            // produce the same keys and a reordered item keeps the key of its slot.
            itemsIndexed(
                itemsState.value,
                key = { index, _ -> index }
            ) { _, item ->
                MainItem(
                    onClick = {
                        onItemClick(item.type)
                    },
                    onLongClick = {
                        onItemLongClick(item.type)
                    },
                    selectedProvider = {
                        selectedTypeState.value == item.type
                    },
                    data = item
                )
            }

            // Added after every item row, so the voice control is always the last entry in the
            // list.
            item {
                MainVoiceItem(
                    startListeningAction = {
                        mainVm.startVoiceRecognitionAndUpdateState(activity)
                    },
                    stopListeningAction = {
                        mainVm.stopVoiceRecognitionAndUpdateState()
                    }
                )
            }
        }
    }
}
