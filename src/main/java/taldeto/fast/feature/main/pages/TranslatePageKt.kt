/*
 * Renders the translate page as a padded, full-width column. Its content sends the main search
 * field's text to the translate view model and shows that model's card.
 */
@file:JvmName("TranslatePageKt")

package taldeto.fast.feature.main.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.feature.main.MainViewModel
import taldeto.fast.feature.mlkit.translate.TranslateCard
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

@Composable
fun Content(
    mainViewModel: MainViewModel,
    vm: TranslateViewModel?
) {
    val input by mainViewModel.searchFieldFlow.collectAsState()
    // A null view model leaves the page empty.
    if (vm == null) return
    // The effect restarts each time the collected search value changes, and it forwards only the
    // text to the view model.
    LaunchedEffect(input) {
        vm.onInputChanged(input.text)
    }
    TranslateCard(translateViewModel = vm)
}

@Composable
fun translatePage(
    mainVm: MainViewModel,
    translateViewModel: TranslateViewModel?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        Content(mainVm, translateViewModel)
    }
}
