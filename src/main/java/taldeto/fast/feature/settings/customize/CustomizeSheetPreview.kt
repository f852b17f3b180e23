/*
 * Preview lambda that only renders customizeSheet(), with no arguments or wrapper.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable

internal val customizeSheetPreview: @Composable () -> Unit = { customizeSheet() }
