/*
 * Bundles engine info with row display data: current flag, optional icon, group size and optional
 * execute callback.
 */
package taldeto.fast.feature.main

import android.graphics.drawable.Drawable
import taldeto.fast.define.EngineInfo
import taldeto.fast.feature.floatbar.SOURCE

data class WrappedEngineInfo(
    val engineInfo: EngineInfo,
    val isCurrent: Boolean,
    val icon: Drawable?,
    val groupSize: Int,
    val executeAction: ((text: String, from: SOURCE) -> Unit)?
)
