/*
 * Draws a 16 dp try_sms_star icon tinted onSurface, labeled with the clear_all string for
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
fun ClearIcon() {
    // ClearIcon takes no modifier, so callers cannot change the 16 dp size or the tint.
    Icon(
        modifier = Modifier.size(16.dp),
        painter = painterResource(R.drawable.try_sms_star),
        contentDescription = stringResource(R.string.clear_all),
        tint = MaterialTheme.colorScheme.onSurface,
    )
}
