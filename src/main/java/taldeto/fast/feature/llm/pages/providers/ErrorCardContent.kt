/*
 * Shows a centered failure panel: an error icon, a title taken from resources, the given message
 * under it and a retry button. The button calls onRetry directly, so what a retry does is entirely
 * up to whoever builds this class. Content must run inside a ColumnScope.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.AlertCircle
import taldeto.fast.R

data class ErrorCardContent(
    val message: String,
    val onRetry: () -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With contentDescription null, accessibility services skip the icon, and the title
            // text carries the meaning.
            Icon(
                imageVector = FeatherIcons.AlertCircle,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                stringResource(R.string.llm_models_loading_failed_title),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium
            )
            // The message is shown as given with no line limit, so a long error text makes the
            // card taller.
            Text(
                message,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(modifier = Modifier.height(12.dp))
            Button(
                onClick = onRetry
            ) {
                // The button's content lambda has a RowScope receiver, which is passed on to the
                // shared label helper.
                providerDetailRefreshButtonText(this)
            }
        }
    }
}
