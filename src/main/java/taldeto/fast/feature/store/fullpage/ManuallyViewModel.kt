/*
 * Holds the state of an input form as mutable flows, each with a read-only view: readiness, a
 * submitting flag, the user input, whether the app selector is open, and the app list that
 * selector shows.
 */
package taldeto.fast.feature.store.fullpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import taldeto.fast.ext.loadApps
import taldeto.fast.feature.store.base.UserInput

class ManuallyViewModel: ViewModel() {
    private val ready = MutableStateFlow(true)
    val readyState = ready.asStateFlow()

    val submitting = MutableStateFlow<Boolean>(false)
    val submittingState = submitting.asStateFlow()

    /**
     * Starts with empty text fields, no app and an empty query list.
     */
    val input = MutableStateFlow(UserInput(
        name = "",
        app = null,
        deeplink = "",
        replacement = "",
        query = emptyList(),
    ))
    val inputState = input.asStateFlow()

    val appSelectorOpen = MutableStateFlow<Boolean>(false)
    val appSelectorOpenState = appSelectorOpen.asStateFlow()

    /** The installed apps the app selector lists, loaded by [openAppSelector]. */
    val selectedApp = MutableStateFlow<List<LocalAppInfo>?>(null)
    val selectedAppState = selectedApp.asStateFlow()

    fun openAppSelector() {
        // The selector opens before loading finishes, so the list stays null, or keeps an earlier
        // result, until loadApps returns. Both flows are written from the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            appSelectorOpen.value = true
            selectedApp.value = loadApps()
        }
    }
}
