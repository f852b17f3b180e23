/*
 * Fills a FlowRow with 20 identical placeholder boxes, each 50 dp wide and 20 dp tall with 10 dp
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

internal val skeletonPills: @Composable FlowRowScope.() -> Unit = {
    repeat(20) {
        Box(
            Modifier
                .padding(horizontal = 2.dp, vertical = 2.dp)
                .size(50.dp, 20.dp)
                .background(Color.d, RoundedCornerShape(10.dp))
        )
    }
}
