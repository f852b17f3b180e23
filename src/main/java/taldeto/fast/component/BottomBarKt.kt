/*
 * Builds a full-width footer row of up to two buttons from a FooterConfig, placing secondary
 * before primary and rendering each through CreateButton according to its style.
 */
@file:JvmName("BottomBarKt")
package taldeto.fast.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.feature.floatbarmanage.components.ButtonStyle

@Composable
fun Footer(footerConfig: FooterConfig) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each present button gets weight 1f, so two buttons split the width equally after the 8
        // dp spacing and a single button fills the row. With both null the row is empty.
        footerConfig.secondary?.let { CreateButton(it, Modifier.weight(1f)) }
        footerConfig.primary?.let { CreateButton(it, Modifier.weight(1f)) }
    }
}

@Composable
fun CreateButton(config: ButtonConfig, modifier: Modifier) {
    // Picks the Material 3 button for the style; every branch passes the same onClick, enabled
    // flag, modifier and text.
    when (config.style) {
        ButtonStyle.Filled -> Button(onClick = config.onClick, modifier = modifier, enabled = config.enabled) {
            Text(config.text)
        }

        ButtonStyle.Outlined -> OutlinedButton(onClick = config.onClick, modifier = modifier, enabled = config.enabled) {
            Text(config.text)
        }

        ButtonStyle.Text -> TextButton(onClick = config.onClick, modifier = modifier, enabled = config.enabled) {
            Text(config.text)
        }
    }
}
