package taldeto.fast.feature.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.accessibility.delegates.ServiceHolderDelegate

class FastAccessibilityService: AccessibilityService() {
    override fun onServiceConnected() {
        super.onServiceConnected()
        AccessibilityController.bindService(this)
        // Marks the holder connected only after the controller has the service, so screenshot
        // calls can find it.
        ServiceHolderDelegate.serviceConnected.value = true
        info("Accessibility service connected", "FastAccessibilityService")
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {

    }

    override fun onInterrupt() {
        // Interrupt and destroy both unbind with this instance, so a repeat call, or one from a
        // stale instance, leaves a newer binding in place.
        AccessibilityController.unbindService(this)
        ServiceHolderDelegate.serviceConnected.value = false
        error("Accessibility service interrupted", "FastAccessibilityService")
    }

    override fun onDestroy() {
        AccessibilityController.unbindService(this)
        ServiceHolderDelegate.serviceConnected.value = false
        info("Accessibility service destroyed", "FastAccessibilityService")
        // super is called last so cleanup runs while the service is still valid.
        super.onDestroy()
    }

}
