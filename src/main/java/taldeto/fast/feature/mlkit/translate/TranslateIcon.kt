/*
 * Draws an 18 dp translate icon tinted onSurface, labeled with the translate string for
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
fun TranslateIcon() {
    // It is 2 dp larger than ClearIcon and CopyIcon; with no parameters, callers cannot change its
    // size or tint.
    Icon(
        modifier = Modifier.size(18.dp),
        painter = painterResource(R.drawable.translate),
        contentDescription = stringResource(R.string.translate),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
