/*
 * Defines SearchResultsContent, a composable laid out as a full-size padded Box.
 */
@file:JvmName("SearchPageKt")

package taldeto.fast.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SearchResultsContent() {
    // Padding comes after fillMaxSize, so the Box fills the space and its content is inset 16 dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        throw NullPointerException()
    }
}
