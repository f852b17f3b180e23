/*
 * Wraps card content in a Box padded by the history design's card padding, so cards using it share
 * one inset.
 */
package taldeto.fast.feature.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun StatsCardContent(content: @Composable () -> Unit) {
    Box(modifier = Modifier.padding(HistoryStatsDesign.cardPadding)) { content() }
}
