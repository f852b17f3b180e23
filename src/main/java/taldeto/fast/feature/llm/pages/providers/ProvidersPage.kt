package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import taldeto.fast.R
import taldeto.fast.component.Screen
import taldeto.fast.feature.llm.components.ProviderIcon
import taldeto.fast.feature.llm.provider.LlmProviderConfig
import taldeto.fast.feature.llm.provider.LlmProviderManager

/**
 * Route "llm/providers": every provider with its configured state; a tap opens its detail page.
 */
@Composable
fun ProvidersPage(navController: NavController) {
    Screen(
        name = stringResource(R.string.llm_providers_title),
        onBack = { navController.popBackStack() }
    ) { paddingValues ->
        ProvidersContent(Modifier.padding(paddingValues), navController)
    }
}

@Composable
fun ProvidersContent(modifier: Modifier, navController: NavController) {
    val providers by LlmProviderManager.providerConfigsFlow.collectAsState()
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(providers, key = { it.id }) { provider ->
            ProviderCard(
                provider = provider,
                // Read on every composition, so returning from the detail page shows a new key.
                isConfigured = isProviderConfigured(provider),
                onClick = { navController.navigate("llm/providers/${provider.id}") }
            )
        }
    }
}

@Composable
fun ProviderCard(provider: LlmProviderConfig, isConfigured: Boolean, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ProviderIcon(providerId = provider.id, size = 36f)
            Column(modifier = Modifier.weight(1f)) {
                Text(provider.name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Medium)
                Text(
                    provider.description,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Same status dot as the detail page's quick action card.
            Surface(
                modifier = Modifier.size(10.dp),
                shape = RoundedCornerShape(50),
                color = if (isConfigured) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                content = {}
            )
        }
    }
}
