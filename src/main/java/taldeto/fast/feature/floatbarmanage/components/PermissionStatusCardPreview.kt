/*
 * Provides a design-time preview of PermissionStatusCard built from a PermissionStatus made with
 * its no-argument constructor.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import taldeto.fast.feature.floatbarmanage.model.PermissionStatus

@Preview
@Composable
private fun PermissionStatusCardPreview() {
    val failedPermStatus = PermissionStatus()
    // The click callback does nothing, and 16f gives 16.dp insets.
    PermissionStatusCard(failedPermStatus, {}, padding = 16f)
}
