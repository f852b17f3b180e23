/*
 * Shows the AI settings screen. AIFeaturesPage frames the content in a Screen whose back action
 * pops the navigation stack, and PageContent draws a switch and a text field bound to
 * AIFeaturesViewModel's state. Each edit goes to a view model method, which stores the value and
 * reloads state. The collected StateFlow then recomposes both controls.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import taldeto.fast.component.Screen
import taldeto.fast.feature.floatbarmanage.LocalNavHostController
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.settings.component.SettingsCard
import taldeto.fast.feature.settings.component.SwitchItem
import taldeto.fast.feature.task.component.LabeledTextField

@Composable
fun AIFeaturesPage(
    controller: NavController = LocalNavHostController.current,
    llmViewModel: LlmViewModel = viewModel(),
    aiViewModel: AIFeaturesViewModel = viewModel()
) {
    Screen("AI", onBack = { controller.popBackStack() }) {
        // Applies the padding that Screen hands to its content lambda, so the page sits inside the
        // frame.
        Box(
            modifier = Modifier.padding(it),
        ) {
            PageContent(llmViewModel, aiViewModel)
        }
    }
}

@Composable
fun PageContent(
    llmVm: LlmViewModel,
    aiVm: AIFeaturesViewModel
) {
    // The text field shows the stored value, so a typed character appears only after the view
    // model's coroutine has written it and reloaded the state.
    val uiState by aiVm.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        SettingsCard {
            SwitchItem(
                title = "AI Features",
                value = uiState.enableAi,
                onValueChange = aiVm::enableAi
            )
            LabeledTextField(
                null,
                label = "User Input",
                value = uiState.userInput,
                onValueChange = aiVm::updateUserInput,
                placeholder = "Enter text"
            )
        }
    }
}
