/*
 * Supplies fixed composable slots for a provider configuration bottom sheet: a drag handle, an
 * empty body, verification-failure title and subtitle, and Cancel and OK labels. Each is one
 * top-level lambda instance shared by all callers.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import taldeto.fast.R
import androidx.compose.ui.res.stringResource

internal val providerConfigBottomSheetIntegrityDragHandle: @Composable () -> Unit = {
    ProviderConfigDragHandle()
}

/**
 * Composes nothing, so this slot renders no body.
 */
internal val providerConfigBottomSheetIntegrityContent: @Composable () -> Unit = {}

internal val providerConfigBottomSheetIntegrityTitleText: @Composable () -> Unit = {
    Text(stringResource(id = R.string.llm_provider_config_verify_failed_title))
}

internal val providerConfigBottomSheetIntegritySubtitleText: @Composable () -> Unit = {
    Text(stringResource(id = R.string.llm_provider_config_verify_failed_subtitle))
}

/**
 * The Cancel and OK labels use android.R strings rather than app resources.
 */
internal val providerConfigBottomSheetCancelText: @Composable RowScope.() -> Unit = {
    Text(stringResource(id = android.R.string.cancel))
}

internal val providerConfigBottomSheetOkText: @Composable RowScope.() -> Unit = {
    Text(stringResource(id = android.R.string.ok))
}
