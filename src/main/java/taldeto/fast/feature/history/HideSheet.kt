package taldeto.fast.feature.history

import androidx.compose.material3.SheetState

/**
 * Suspends until the sheet hide animation finishes or is cancelled.
 */
internal suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
