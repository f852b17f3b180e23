/*
 * Renders a card that shows the floating bar's selected text above the view model's explanation of
 * that text. A LaunchedEffect collects floatbarStateFlow and passes each emitted selectedText to
 * the view model through submitText. The model's uiState then drives the lower half, which shows
 * content only when figureOutState is Explain: Markdown on success, the error message on failure,
 * or a centered spinner while Handing.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import taldeto.fast.component.md.Markdown
import taldeto.fast.feature.floatbar.floatbarStateFlow
import taldeto.fast.feature.floatbar.aifeatures.AiFeaturesViewModel
import taldeto.fast.feature.floatbar.aifeatures.FigureOutState
import taldeto.fast.feature.floatbar.aifeatures.Result

@Composable
fun AiExplainComponent(model: AiFeaturesViewModel = viewModel()) {
    // Each uiState emission recomposes this function, and figureOutState is read again on every
    // pass.
    val uiState by model.uiState.collectAsState()
    val figureOutState = uiState.figureOutState
    // The same flow is collected twice: here to display the text, and in the effect below to
    // submit it.
    val floatbarState by floatbarStateFlow.collectAsState()
    // With a Unit key the collector starts once and is not restarted on recomposition. Because
    // collectAsState is used on it, floatbarStateFlow is a StateFlow, so collection begins with
    // its current value and a selection that exists when the card appears is submitted at once.
    // Any change to the state resubmits selectedText, even if the text is unchanged.
    LaunchedEffect(Unit) {
        floatbarStateFlow.collect {
            model.submitText(it.selectedText)
        }
    }
    PureCard(
        label = "AI Explain",
        showLabel = false,
        content = {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .heightIn(min = 50.dp, max = 300.dp)
            ) {
                // Both boxes below use weight 1f, so they split the height left after the divider
                // equally within the 50 to 300 dp bound.
                Column(modifier = Modifier.weight(1f)) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // The selected text scrolls on its own, separately from the explanation.
                        Text(
                            text = floatbarState.selectedText,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
                    Box(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()) {
                        // Any other figureOutState leaves this half empty, but it still takes its
                        // share of the height.
                        if (figureOutState is FigureOutState.Explain) {
                            // On Error, the exception's message is shown, or an empty string when
                            // the message is null.
                            when (val result = figureOutState.result) {
                                is Result.Success<String> -> {
                                    // matchParentSize sizes this box to the weighted half, so long
                                    // Markdown scrolls inside that half instead of making the card
                                    // taller.
                                    Box(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .verticalScroll(rememberScrollState()),
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        Markdown(
                                            modifier = Modifier.fillMaxWidth(),
                                            content = result.data,
                                        )
                                    }
                                }

                                is Result.Error -> Text(
                                    text = result.exception.message ?: "",
                                    color = MaterialTheme.colorScheme.error
                                )

                                is Result.Handing -> {
                                    // The spinner is centered in the lower half while the result
                                    // is still Handing.
                                    Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                                        CircularProgressIndicator()
                                }}
                            }
                        }
                    }
                }
            }
        },
    )
}
