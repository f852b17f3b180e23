/*
 * Bundles the text styles for time, hint and cancel labels into one immutable value.
 */
package taldeto.fast.feature.main.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class VoiceRecordTypography(
    val timeText: TextStyle,
    val hintText: TextStyle,
    val cancelText: TextStyle
)
