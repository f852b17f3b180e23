package taldeto.fast.feature.llm.pages.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import taldeto.fast.R
import taldeto.fast.component.Screen
import taldeto.fast.feature.llm.components.ProviderIcon
import taldeto.fast.feature.llm.provider.EnabledModel
import taldeto.fast.feature.llm.provider.LlmProviderManager

/**
 * Route "llm/settings/models": the enabled models, one of which is the default chat model.
 */
@Composable
fun EnabledModelsPage(navController: NavController) {
    Screen(
        name = stringResource(R.string.llm_enabled_models_title),
        onBack = { navController.popBackStack() }
    ) { paddingValues ->
        EnabledModelsContent(Modifier.padding(paddingValues), navController)
    }
}

/**
 * A tap on a model makes it the default chat model (stored, so the chat uses it from the next
 * message on); models are switched on and off on the provider pages, reached by the add buttons.
 */
@Composable
fun EnabledModelsContent(modifier: Modifier, navController: NavController) {
    val enabledModels by LlmProviderManager.enabledModelsFlow.collectAsState()
    var selectedModel by remember { mutableStateOf(LlmProviderManager.getSelectedModel()) }

    if (enabledModels.isEmpty()) {
        EmptyModelsState(onDismiss = { navController.navigate("llm/providers") })
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(enabledModels, key = { "${it.providerId}/${it.modelId}" }) { model ->
            EnabledModelItem(
                model = model,
                selected = selectedModel?.providerId == model.providerId && selectedModel?.modelId == model.modelId,
                onClick = {
                    LlmProviderManager.selectModel(model)
                    selectedModel = model
                }
            )
        }
        item {
            OutlinedButton(
                onClick = { navController.navigate("llm/providers") },
                modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsEnabledModelsPageKt.outlinedPlusButtonLambda
            )
        }
    }
}

@Composable
fun EnabledModelItem(model: EnabledModel, selected: Boolean, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ProviderIcon(providerId = model.providerId, size = 28f)
            Column(modifier = Modifier.weight(1f)) {
                Text(model.displayName, style = MaterialTheme.typography.bodyLarge)
                Text(
                    model.modelId,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            RadioButton(selected = selected, onClick = onClick)
        }
    }
}

/**
 * Shown while no model is enabled; the button leads to the providers (onDismiss).
 */
@Composable
fun EmptyModelsState(onDismiss: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 80.dp, horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        ComposableSingletonsEnabledModelsPageKt.settingsIconLambda()
        Text(
            stringResource(R.string.llm_enabled_models_empty),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Button(onClick = onDismiss, content = ComposableSingletonsEnabledModelsPageKt.plusTextButtonLambda)
    }
}
