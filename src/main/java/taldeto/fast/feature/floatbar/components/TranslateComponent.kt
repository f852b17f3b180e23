/*
 * A composable that shows a compact translation card in the floatbar and feeds it whatever text is
 * currently selected.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import taldeto.fast.feature.floatbar.floatbarStateFlow
import taldeto.fast.feature.mlkit.translate.TranslateViewModel

@Composable
fun TranslateComponent(
    model: TranslateViewModel=viewModel()
) {

    // This is keyed on Unit, so the collector starts once when the component enters composition
    // and is cancelled when it leaves. Meanwhile it passes each new selectedText from the floatbar
    // state to the model.
    LaunchedEffect(Unit) {
        floatbarStateFlow.collect { state ->
            model.onInputChanged(state.selectedText)
        }
    }

    PureCard(label = "Translate", showLabel = false)
    {
        // The compact card is kept between 50dp and 260dp high.
        TranslateCompactCard(model = model, modifier = Modifier.padding(top = 0.dp).heightIn(50.dp,260.dp),Color.Transparent)
    }

}
