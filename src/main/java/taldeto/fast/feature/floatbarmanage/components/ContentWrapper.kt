/*
 * Renders a rounded surface card that fills the space it is given. Caller content sits in a
 * weighted column above an optional footer. ContentConfig decides whether that column scrolls and
 * whether FooterBar is drawn. The content takes whatever height the footer leaves, so the footer
 * stays at the bottom of the card.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.fast.component.Footer
import taldeto.fast.component.FooterConfig

@Composable
fun ContentWrapper(
    config: ContentConfig,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes first, then the card is stretched to the full width and height
    // its parent allows.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .let { if (config.contentScrollable) it.verticalScroll(rememberScrollState()) else it }
            ) {
                content()
            }

            // A null footerConfig skips the footer, so the content column gets the whole card
            // height.
            config.footerConfig?.let {
                FooterBar(it)
            }
        }
    }
}

@Composable
fun FooterBar(config: FooterConfig) {
    // FooterBar only passes its config on to Footer.
    Footer(
        footerConfig = config
    )
}
