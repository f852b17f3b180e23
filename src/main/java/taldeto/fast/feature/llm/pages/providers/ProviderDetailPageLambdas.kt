/*
 * Supplies the provider detail page's reusable composable slots: a centered verification-failure
 * message that fills the page, header and spacer list items, a refresh icon and label, three field
 * labels and an empty slot. Each is a top-level value, so every composition gets the same lambda
 * instance.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import taldeto.fast.R
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.RefreshCw

/**
 * fillMaxSize comes before padding, so the box covers the whole area and the scaffold insets
 * shrink only the region where the text is centered.
 */
internal val providerDetailIntegrityPageContent: @Composable (paddingValues: PaddingValues) -> Unit = { paddingValues ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.llm_provider_config_verify_failed_short),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * The LazyItemScope receiver lets this be passed directly as lazy list item content.
 */
internal val providerDetailHeaderItem: @Composable LazyItemScope.() -> Unit = {
    ProviderDetailHeader()
}

/**
 * Adds a fixed 16 dp vertical gap between list items.
 */
internal val providerDetailSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}

internal val providerDetailEmptyContent: @Composable () -> Unit = {}

/**
 * The content description gives screen readers the refresh-models string, since the icon has no
 * visible text.
 */
internal val providerDetailRefreshIcon: @Composable () -> Unit = {
    Icon(
        imageVector = FeatherIcons.RefreshCw,
        contentDescription = stringResource(R.string.llm_provider_refresh_models),
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val providerDetailRefreshButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.llm_provider_refresh_models_action))
}

/**
 * The three label slots differ only in their string resource.
 */
internal val providerDetailFirstLabelText: @Composable () -> Unit = {
    Text(stringResource(R.string.llm_provider_detail_label_first))
}

internal val providerDetailSecondLabelText: @Composable () -> Unit = {
    Text(stringResource(R.string.llm_provider_detail_label_second))
}

internal val providerDetailThirdLabelText: @Composable () -> Unit = {
    Text(stringResource(R.string.llm_provider_detail_label_third))
}
