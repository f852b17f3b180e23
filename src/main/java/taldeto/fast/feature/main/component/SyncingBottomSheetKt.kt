/*
 * Shows a Material 3 modal bottom sheet whose body is a full-width black box holding
 * SyncingContent. SyncingContent lays out a padded column centered on both axes. The viewModel is
 * passed down, but neither composable reads it.
 */
package taldeto.fast.feature.main.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel

/**
 * The opt-in is needed because ModalBottomSheet is experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyncingBottomSheet(viewModel: ViewModel) {
    // The dismiss request runs an empty lambda, so removing the sheet depends on the caller no
    // longer composing it.
    ModalBottomSheet(onDismissRequest = {}) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black, RectangleShape)
        ) {
            SyncingContent(viewModel)
        }
    }
}

@Composable
fun SyncingContent(viewModel: ViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
    }
}
