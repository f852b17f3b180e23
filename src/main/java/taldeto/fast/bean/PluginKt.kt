@file:JvmName("PluginKt")

package taldeto.fast.bean

import android.content.Intent
import taldeto.fast.feature.settings.SplitScreenSwitchKv

// Opens the launched activity next to the current one while the split-screen switch is on.
fun withSplitScreenFlag(flags: Int): Int =
    if (SplitScreenSwitchKv.isEnabled()) flags or Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT else flags
