/*
 * Holds three status flags, all false by default.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep

@Keep
data class PermissionStatus(
    val hasAccessibilityPermission: Boolean = false,
    val hasOverlayPermission: Boolean = false,
    val isServiceRunning: Boolean = false
) {
    /**
     * Ignores isServiceRunning; true once both permission flags are true.
     */
    val allPermissionsGranted: Boolean
        get() = hasOverlayPermission && hasAccessibilityPermission
}
