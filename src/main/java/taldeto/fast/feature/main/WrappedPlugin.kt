/*
 * Pairs a local plugin with its label, optional icon drawable and status.
 */
package taldeto.fast.feature.main

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import taldeto.fast.plugin.LocalPlugin

@Keep
data class WrappedPlugin(
    val plugin: LocalPlugin,
    val label: Label,
    val icon: Drawable?,
    val status: Status,
)
