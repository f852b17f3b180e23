/*
 * Pairs a Plugin with its label and optional icon for list display.
 */
package taldeto.fast

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import app.LabelText
import taldeto.fast.bean.Plugin

@Keep
data class WrappedPlugin(
    val plugin: Plugin,
    val label: LabelText,
    val icon: Drawable?
)
