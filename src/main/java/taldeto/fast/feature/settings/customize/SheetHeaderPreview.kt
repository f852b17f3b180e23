/*
 * Preview lambda that only renders sheetHeader(), with no arguments or wrapper.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable

internal val sheetHeaderPreview: @Composable () -> Unit = { sheetHeader() }
