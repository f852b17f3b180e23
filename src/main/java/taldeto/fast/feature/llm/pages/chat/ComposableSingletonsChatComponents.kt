/*
 * Holds a reusable composable lambda that draws a 32 dp info icon, centred in a Box and tinted
 * with the theme's onPrimaryContainer colour.
 */
package taldeto.fast.feature.llm.pages.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.Info

internal val infoIconContent: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // The positional null is the content description, which marks the icon as decorative; the
        // last positional argument is the tint.
        Icon(
            imageVector = FeatherIcons.Info,
            null,
            modifier = Modifier.size(32.dp),
            MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
