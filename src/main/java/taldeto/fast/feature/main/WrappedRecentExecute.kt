/*
 * Pairs a recent execution record with its optional icon for display.
 */
package taldeto.fast.feature.main

import android.graphics.drawable.Drawable
import taldeto.fast.kv.RecentExecuteInfoV3

data class WrappedRecentExecute(
    val recentExecute: RecentExecuteInfoV3,
    val icon: Drawable?
)
