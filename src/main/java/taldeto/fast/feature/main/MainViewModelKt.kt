/*
 * Maps each control panel type to a localized string and wraps it, without styling, in an
 * AnnotatedString.
 */
package taldeto.fast.feature.main

import androidx.compose.ui.text.AnnotatedString
import taldeto.android.util.getString2
import taldeto.fast.R

fun ControlPanelItemType.toLabel(): AnnotatedString {
    // The when is an expression over the enum, so a new type without a branch fails to compile.
    val label = when (this) {
        ControlPanelItemType.Homepage -> getString2(R.string.main_title_region)
        ControlPanelItemType.Plugin -> getString2(R.string.title_control)
        ControlPanelItemType.Task -> getString2(R.string.title_conversation)
        ControlPanelItemType.Translate -> getString2(R.string.title_other)
    }

    return AnnotatedString(label)
}
