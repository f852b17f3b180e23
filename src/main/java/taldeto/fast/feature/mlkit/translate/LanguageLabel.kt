/*
 * Shows the language string as text; the RowScope receiver limits calls to inside a Row.
 */
package taldeto.fast.feature.mlkit.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

@Composable
fun RowScope.LanguageLabel() {
    Text(stringResource(R.string.language))
}
