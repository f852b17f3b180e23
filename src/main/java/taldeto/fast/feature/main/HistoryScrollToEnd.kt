package taldeto.fast.feature.main

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

// Scrolls by the remaining distance to the end of the content.
internal suspend fun scrollHistoryToEnd(scrollState: ScrollState) {
    // With value 300 and maxValue 1000, scrolls by 700.
    val target = scrollState.maxValue
    scrollState.scrollBy((target - scrollState.value).toFloat())
}
