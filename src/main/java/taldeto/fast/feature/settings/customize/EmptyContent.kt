/*
 * Composable lambda that emits nothing, passed where a content slot must be filled.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable

internal val emptyContent: @Composable () -> Unit = {}
