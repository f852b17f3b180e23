/*
 * Draws a 16 dp content_copy icon tinted onSurface, labeled with the copy string for
 * accessibility.
 */
package taldeto.fast.feature.mlkit.translate

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R

@Composable
fun CopyIcon(
) {
    // Matches ClearIcon's size and tint; with no parameters, callers cannot resize or recolor it.
    Icon(
        modifier = Modifier.size(16.dp),
        painter = painterResource(R.drawable.content_copy),
        contentDescription = stringResource(R.string.copy),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
