package taldeto.fast.feature.task.component

import android.graphics.drawable.Drawable

import taldeto.fast.plugin.LocalPlugin

// A loaded plugin together with its icon.
internal data class PluginLoadResult(
    val plugin: LocalPlugin?,
    val icon: Drawable?
)
