package taldeto.fast.feature.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

import kotlinx.coroutines.flow.update

import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.accessibility.delegates.ServiceHolderDelegate
import taldeto.fast.feature.floatbar.GlobalAccessibilityFlow
import taldeto.fast.feature.floatbar.floatbarState

class FastAccessibilityService: AccessibilityService() {
    override fun onServiceConnected() {
        super.onServiceConnected()
        AccessibilityController.bindService(this)
        // Marks the holder connected only after the controller has the service, so screenshot
        // calls can find it.
        ServiceHolderDelegate.mutableConnected.value = true
        info("Accessibility service connected", "FastAccessibilityService")
    }

    /**
     * A text selection in another app becomes the floatbar's pending and selected text; that event
     * and a window change in another app are passed on to GlobalAccessibilityFlow, whose collector
     * collapses the island. A window change also records its app as the foreground package, which
     * picks the island's toolbar. Events from this app (its own overlays and trampolines) are
     * ignored.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event == null || event.packageName?.toString() == packageName) return
        when (event.eventType) {
            AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED -> {
                val text = event.text.firstOrNull()?.toString() ?: return
                val from = minOf(event.fromIndex, event.toIndex)
                val to = maxOf(event.fromIndex, event.toIndex)
                // An empty selection (a cursor move) keeps the last selected text.
                if (from < 0 || to > text.length || from == to) return
                GlobalAccessibilityFlow.pendingText.value = text.substring(from, to)
                floatbarState.update { it.copy(selectedText = text.substring(from, to)) }
                GlobalAccessibilityFlow.accessibilityEvents.tryEmit(event.eventType)
            }
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED -> {
                GlobalAccessibilityFlow.foregroundPackage.value = event.packageName?.toString() ?: ""
                GlobalAccessibilityFlow.accessibilityEvents.tryEmit(event.eventType)
            }
        }
    }

    override fun onInterrupt() {
        // An interrupt only stops feedback; the service stays connected and bound.
        error("Accessibility service interrupted", "FastAccessibilityService")
    }

    override fun onDestroy() {
        // Unbinds with this instance, so a repeat call, or one from a stale instance, leaves a
        // newer binding in place.
        AccessibilityController.unbindService(this)
        ServiceHolderDelegate.mutableConnected.value = false
        info("Accessibility service destroyed", "FastAccessibilityService")
        // super is called last so cleanup runs while the service is still valid.
        super.onDestroy()
    }

}
