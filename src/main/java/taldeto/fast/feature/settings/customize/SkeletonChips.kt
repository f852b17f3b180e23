/*
 * Fills a FlowRow with 40 identical placeholder boxes, each 16 dp wide and 24 dp tall with 10 dp
 * rounded corners.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val skeletonChips: @Composable FlowRowScope.() -> Unit = {
    repeat(40) {
        Box(
            modifier = Modifier
                .padding(horizontal = 2.dp, vertical = 1.dp)
                .size(16.dp, 24.dp)
                .background(Color.d, RoundedCornerShape(10.dp))
        )
    }
}
