/*
 * Mirrors four stored switches into state flows for the settings screen. refresh loads all four
 * and reapplies the recents exclusion to the given activity. Each change handler writes the store
 * first and then the flow. Until refresh runs, every flow reads false.
 */
package taldeto.fast.feature.settings

import android.app.Activity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import taldeto.fast.util.setRecentsExcluded

/**
 * The switches of the settings screen. Each change is stored at once; the parts of the app that
 * act on a switch read the store when they act.
 */
class SettingsViewModel : ViewModel() {
    private val splitScreenState = MutableStateFlow(false)
    val splitScreen: StateFlow<Boolean> = splitScreenState.asStateFlow()

    private val keepTextState = MutableStateFlow(false)
    val keepText: StateFlow<Boolean> = keepTextState.asStateFlow()

    private val forceEnBoardState = MutableStateFlow(false)
    val forceEnBoard: StateFlow<Boolean> = forceEnBoardState.asStateFlow()

    private val hideInRecentState = MutableStateFlow(false)
    val hideInRecent: StateFlow<Boolean> = hideInRecentState.asStateFlow()

    /**
     * Reads every switch from its store, so changes made elsewhere show when the screen returns;
     * the stored hide-in-recents choice is applied to the activity's task again.
     */
    fun refresh(activity: Activity) {
        splitScreenState.value = SplitScreenSwitchKv.isEnabled()
        keepTextState.value = KeepTextAfterExecuted.isEnabled()
        forceEnBoardState.value = ForceEnBoardSwitchKv.instance.value
        hideInRecentState.value = HideInRecentSwitchKv.instance.getHideInRecent()
        // Reapplied on every refresh, so the activity's task matches the stored choice even if
        // that choice changed while the screen was away.
        activity.setRecentsExcluded(hideInRecentState.value)
    }

    fun onSplitScreenSwitchChanged(enabled: Boolean) {
        // Written to the store first, then mirrored to the flow the switch reads; the other
        // handlers follow the same order.
        SplitScreenSwitchKv.value = enabled
        splitScreenState.value = enabled
    }

    fun onKeepTextAfterExecutedChanged(enabled: Boolean) {
        KeepTextAfterExecuted.value = enabled
        keepTextState.value = enabled
    }

    fun onForceEnBoardSwitchChanged(enabled: Boolean) {
        ForceEnBoardSwitchKv.instance.value = enabled
        forceEnBoardState.value = enabled
    }

    /**
     * Stores the choice and applies it to the app's tasks right away.
     */
    fun onHideInRecentSwitchChangedByUser(activity: Activity, hide: Boolean) {
        // Unlike the other switches, this one also needs the activity, so that the exclusion is
        // applied to the task at once.
        HideInRecentSwitchKv.instance.setHideInRecent(hide)
        hideInRecentState.value = hide
        activity.setRecentsExcluded(hide)
    }
}
