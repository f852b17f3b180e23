/*
 * Fills a produceState value with a one-time snapshot of the overlay permission, accessibility
 * service enablement and the current service connection.
 */
package taldeto.fast.feature.floatbarmanage.components

import android.content.Context
import android.provider.Settings

import androidx.compose.runtime.ProduceStateScope

import taldeto.fast.accessibility.delegates.ServiceHolderDelegate
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus

internal fun ProduceStateScope<PermissionStatus>.permissionStatusProducer(context: Context) {
    val hasOverlayPermission = Settings.canDrawOverlays(context)
    val hasAccessibilityPermission = AccessibilityController.isAccessibilityServiceEnabled(context)
    val isConnected = ServiceHolderDelegate.connected.value
    // Arguments are positional, so their order must match the PermissionStatus constructor. The
    // value is set once per producer run.
    value = PermissionStatus(hasAccessibilityPermission, hasOverlayPermission, isConnected)
}
