/*
 * Fills a FlowRow with 40 identical placeholder squares, each 16 by 16 dp with 6 dp rounded
 * corners.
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

internal val skeletonSquares: @Composable FlowRowScope.() -> Unit = {
    repeat(40) {
        Box(
            Modifier
                .padding(horizontal = 2.dp, vertical = 1.dp)
                .size(16.dp, 16.dp)
                .background(Color.d, RoundedCornerShape(6.dp))
        )
    }
}
