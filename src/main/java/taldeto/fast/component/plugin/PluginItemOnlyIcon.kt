/*
 * Draws plugins as icon-only tiles and lays a group of them out in a wrapping grid on a rounded,
 * tinted card. SimplePluginGroup gives each tile a fixed-width cell computed from the per-row
 * count and can add a synthetic more tile after the plugins. Taps go back out through callbacks: a
 * plugin tile reports its own state, while the more tile reports the whole group.
 */
package taldeto.fast.component.plugin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.feature.main.pages.dimmedContentColor
import taldeto.fast.theme.inverseContentColor

/**
 * Renders the icon with the status badge stacked on it, without drawing the name. The whole area
 * is clickable and passes back the same state it was given.
 */
@Composable
fun PluginItemOnlyIcon(pluginUiState: PluginItemUiState, onClick: (PluginItemUiState) -> Unit) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.clickable { onClick(pluginUiState) },
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.wrapContentSize(),
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(6.dp),
                contentAlignment = Alignment.Center,
            ) {
                DrawableIcon(
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)),
                    drawable = pluginUiState.showIcon,
                    size = 40f,
                    enabled = true,
                )
                // Declared after the icon in the same Box, so it is drawn on top of the icon
                // rather than beside it.
                StatusIcon(
                    pluginUiState.pluginStatus,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

@Composable
fun SimplePluginGroup(
    modifier: Modifier = Modifier,
    group: PluginGroupUiState,
    onPluginClick: (PluginItemUiState) -> Unit,
    showMore: Boolean = false,
    onMoreClick: (PluginGroupUiState) -> Unit = {},
    maxItemsInEachRow: Int,
) {
    // Every cell uses this one width, the more tile included, so the columns line up across rows.
    val itemSize = itemWidth(maxItemsInEachRow)

    // Padding before the background leaves a margin outside the rounded card, and padding after it
    // insets the tiles inside the card.
    FlowRow(
        modifier = modifier
            .padding(horizontal = cellSpacing.dp, vertical = 6.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = dimmedContentColor(),
                shape = RoundedCornerShape(20.dp),
            )
            .padding(horizontal = groupPadding.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        maxItemsInEachRow = maxItemsInEachRow,
    ) {
        // Tiles keep list order. With maxItemsInEachRow of 4, seven plugins plus the more tile
        // fill two rows of four.
        group.plugins.forEach { pluginUiState ->
            Box(
                modifier = Modifier
                    .width(itemSize.dp)
                    .padding(horizontal = 3.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                PluginItemOnlyIcon(pluginUiState = pluginUiState, onClick = onPluginClick)
            }
        }

        if (showMore) {
            Box(
                modifier = Modifier
                    .width(itemSize.dp)
                    .padding(horizontal = 3.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The two-argument constructor leaves the id null and the status NONE, so this
                // tile carries only a label and a tinted arrow.
                PluginItemOnlyIcon(
                    PluginItemUiState(
                        getString2(R.string.app_more),
                        loadTintedDrawable(R.drawable.ic_arrow_down, inverseContentColor().toArgb()),
                    ),
                ) {
                    // The synthetic tile state is ignored here, so the caller receives the group,
                    // not a plugin.
                    onMoreClick(group)
                }
            }
        }
    }
}
