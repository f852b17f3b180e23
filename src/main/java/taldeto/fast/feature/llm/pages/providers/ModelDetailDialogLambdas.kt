/*
 * Holds the edit action button label as one shared composable lambda, showing the localized edit
 * string inside a button row.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import taldeto.fast.R
import androidx.compose.ui.res.stringResource

internal val modelDetailDialogEditButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(id = R.string.llm_provider_model_edit_action))
}
