package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import taldeto.fast.ai.AiServiceConfig
import taldeto.fast.ai.AiServiceFactory
import taldeto.fast.feature.llm.provider.LlmProviderConfig
import taldeto.fast.feature.llm.provider.LlmProviderKv
import taldeto.fast.feature.llm.provider.ProviderConfigField

/**
 * Checks a configuration against the provider: it counts only if the provider, reached with this
 * key and address, lists its models. Any failure (unknown provider, network, authentication, an
 * empty list) is a failed check.
 */
suspend fun verifyProviderConfig(provider: LlmProviderConfig, apiKey: String, baseUrl: String?): Boolean {
    val service = AiServiceFactory.create(
        provider.id,
        AiServiceConfig(apiKey = apiKey, baseUrl = baseUrl ?: provider.defaultBaseUrl.ifEmpty { null })
    ) ?: return false
    return service.isAvailable()
}

/**
 * Edits the provider's API key (and base URL where the provider has that field). A key is saved
 * only after verifyProviderConfig passed; saving an empty key logs the provider out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProviderConfigBottomSheet(
    config: LlmProviderConfig,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val scope = rememberCoroutineScope()
    var apiKey by remember(config) { mutableStateOf(LlmProviderKv.getApiKey(config.id)) }
    var baseUrl by remember(config) { mutableStateOf(LlmProviderKv.getBaseUrl(config.id) ?: "") }
    var isVerifying by remember { mutableStateOf(false) }
    var verifyFailed by remember { mutableStateOf(false) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        dragHandle = providerConfigBottomSheetIntegrityDragHandle
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(config.name, style = MaterialTheme.typography.titleLarge)
            config.configFields.forEach { field ->
                when (field) {
                    is ProviderConfigField.ApiKey -> ApiKeyField(apiKey, { apiKey = it }, field)
                    is ProviderConfigField.BaseUrl -> BaseUrlField(baseUrl, { baseUrl = it }, field, config.defaultBaseUrl)
                }
            }
            GetKeyHintCard(config.id)
            ProviderConfigActions(
                isVerifying = isVerifying,
                onDismiss = onDismiss,
                onConfirm = {
                    val key = apiKey.trim()
                    val url = baseUrl.trim()
                    if (key.isEmpty()) {
                        LlmProviderKv.setApiKey(config.id, "")
                        onConfirm()
                    } else {
                        scope.launch {
                            isVerifying = true
                            val passed = verifyProviderConfig(config, key, url.ifEmpty { null })
                            isVerifying = false
                            if (passed) {
                                LlmProviderKv.setApiKey(config.id, key)
                                if (config.configFields.any { it is ProviderConfigField.BaseUrl }) {
                                    LlmProviderKv.setBaseUrl(config.id, url)
                                }
                                onConfirm()
                            } else {
                                verifyFailed = true
                            }
                        }
                    }
                }
            )
        }
    }

    // A failed check saves nothing: OK goes back to editing, cancel closes the sheet.
    if (verifyFailed) {
        AlertDialog(
            onDismissRequest = { verifyFailed = false },
            icon = providerConfigBottomSheetIntegrityContent,
            title = providerConfigBottomSheetIntegrityTitleText,
            text = providerConfigBottomSheetIntegritySubtitleText,
            confirmButton = {
                TextButton(onClick = { verifyFailed = false }, content = providerConfigBottomSheetOkText)
            },
            dismissButton = {
                TextButton(onClick = { verifyFailed = false; onDismiss() }, content = providerConfigBottomSheetCancelText)
            }
        )
    }
}

@Composable
fun ApiKeyField(value: String, onValueChange: (String) -> Unit, field: ProviderConfigField.ApiKey) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(field.displayLabel) },
        supportingText = { Text(field.helpText) },
        visualTransformation = PasswordVisualTransformation(),
        singleLine = true
    )
}

@Composable
fun BaseUrlField(value: String, onValueChange: (String) -> Unit, field: ProviderConfigField.BaseUrl, defaultBaseUrl: String) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(field.displayLabel) },
        placeholder = { Text(defaultBaseUrl) },
        supportingText = { Text(field.helpText) },
        singleLine = true
    )
}

/**
 * Where the provider's keys are made; a provider without a known page shows nothing.
 */
@Composable
fun GetKeyHintCard(providerId: String) {
    val keyPage = when (providerId) {
        "openai" -> "https://platform.openai.com/api-keys"
        "claude" -> "https://console.anthropic.com/settings/keys"
        "gemini" -> "https://aistudio.google.com/apikey"
        "openrouter" -> "https://openrouter.ai/keys"
        "deepseek" -> "https://platform.deepseek.com/api_keys"
        else -> return
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Text(
            keyPage,
            modifier = Modifier.padding(12.dp),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
fun ProviderConfigActions(isVerifying: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onDismiss, content = providerConfigBottomSheetCancelText)
        // While the check runs the button shows a spinner and takes no second tap.
        if (isVerifying) {
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            }
        } else {
            Button(onClick = onConfirm, content = providerConfigBottomSheetOkText)
        }
    }
}

@Composable
fun ProviderConfigDragHandle() {
    Surface(
        modifier = Modifier.padding(vertical = 12.dp),
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
    ) {
        Box(modifier = Modifier.width(32.dp).height(4.dp))
    }
}
