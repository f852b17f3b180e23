/*
 * Draws one row of the language manage list: a text column taking the free width and a single
 * trailing control. The row keeps no state of its own. The running flag and the model's download
 * state pick the control, and both callbacks are passed through unchanged.
 */
package taldeto.fast.feature.mlkit.translate.manage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R

/**
 * One language row: its name and code, and a spinner while an operation runs, otherwise delete for
 * a downloaded model or download for a missing one.
 */
@Composable
fun LanguageModelItem(
    model: LanguageModel,
    isRunning: Boolean,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text all the width the trailing control leaves, so long names wrap
        // instead of pushing the control out.
        Column(modifier = Modifier.weight(1f)) {
            Text(model.displayName, style = MaterialTheme.typography.bodyLarge)
            Text(
                model.languageCode,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        when {
            // isRunning is checked first, so a busy language shows only the spinner whether or not
            // it is downloaded; 12 dp of padding around 24 dp makes 48 dp, the same footprint as
            // an icon button, so the row keeps its size when the control changes.
            isRunning -> CircularProgressIndicator(modifier = Modifier.padding(12.dp).size(24.dp))
            model.isDownloaded -> IconButton(onClick = onDelete) {
                // The language name is appended so each row's button is announced distinctly by
                // accessibility services, and the same holds for the download button below.
                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete) + " " + model.displayName)
            }
            else -> IconButton(onClick = onDownload) {
                Icon(Icons.Filled.Download, contentDescription = stringResource(R.string.translate_download) + " " + model.displayName)
            }
        }
    }
}
