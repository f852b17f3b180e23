/*
 * Lays out a group of plugin entries as a rounded, tinted grid that wraps after a fixed number of
 * cells, each cell showing an icon with a status badge and a one-line name. VerticalPluginGroup
 * works out one cell width through itemWidth, wraps each plugin in a padded box and hands it to
 * PluginItem, which reports clicks with its own state. An optional trailing cell reuses PluginItem
 * for an add entry whose click reports the group instead. The two spacing constants feed both the
 * group's padding and the width formula, so changing one changes both.
 */
@file:JvmName("PluginItemVerticalCleanKt")
package taldeto.fast.component.plugin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.feature.main.pages.dimmedContentColor
import taldeto.fast.theme.inverseContentColor
import taldeto.fast.util.getScreenWidthDp

/**
 * Outer horizontal margin of the group; itemWidth subtracts it twice, once for each side.
 */
val cellSpacing: Float = 10f
/**
 * Inner horizontal padding inside the group's background, also subtracted twice by itemWidth.
 */
val groupPadding: Float = cellSpacing

@Composable
fun PluginItem(
    pluginUiState: PluginItemUiState,
    onClick: (PluginItemUiState) -> Unit,
) {
    // The whole cell is clickable and passes its own state back, so one callback can serve every
    // item in a group.
    Box(
        modifier = Modifier.clickable { onClick(pluginUiState) },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 6dp padding leaves a margin around the 40-size icon, and the Box stacks its
            // children in order.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                DrawableIcon(
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)),
                    drawable = pluginUiState.showIcon,
                    size = 40f
                )
                // Status badge drawn over the plugin icon
                StatusIcon(
                    status = pluginUiState.pluginStatus,
                    modifier = Modifier.size(20.dp)
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // MiddleEllipsis keeps the start and end of a long name on its single line.
                Text(
                    text = pluginUiState.showName,
                    modifier = Modifier.wrapContentSize(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.MiddleEllipsis,
                    maxLines = 1
                )
            }

        }
    }
}

@Composable
fun VerticalPluginGroup(
    modifier: Modifier = Modifier,
    group: PluginGroupUiState,
    onPluginClick: (PluginItemUiState) -> Unit,
    showAddButton: Boolean = false,
    onAddClick: (PluginGroupUiState) -> Unit = {},
    maxItemsInEachRow: Int = 5,
) {
    // Computed once and shared by every cell, including the add cell. For example, a 400dp screen
    // with 5 per row gives (400 - 20 - 20 - 5) / 5.05, about 70.3dp per cell.
    val width = itemWidth(maxItemsInEachRow)

    // Modifier order matters here. The first padding is a margin outside the rounded background,
    // and the second pads the cells inside it. The width formula subtracts both paddings.
    FlowRow(
        modifier = modifier
            .padding(
                horizontal = cellSpacing.dp,
                vertical = 6.dp
            )
            .fillMaxWidth(1f)
            .wrapContentHeight()
            .background(
                color = dimmedContentColor(),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(
                horizontal = groupPadding.dp,
                vertical = 10.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        maxItemsInEachRow = maxItemsInEachRow
    ) {
        // Padding is applied after width, so the 3dp on each side comes out of the cell width
        // rather than adding to it.
        group.plugins.forEach { plugin ->
            Box(
                modifier = Modifier
                    .width(width.dp)
                    .padding(start = 3.dp, top = 4.dp, end = 3.dp, bottom = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                PluginItem(
                    pluginUiState = plugin,
                    onClick = onPluginClick
                )
            }
        }
        // When enabled, the add cell comes after every plugin and wraps like any other cell.
        if (showAddButton) {
            Box(
                modifier = Modifier
                    .width(width.dp)
                    .padding(start = 3.dp, top = 4.dp, end = 3.dp, bottom = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                val title = getString2(R.string.add)
                // The add icon is tinted with the theme's inverse content color, passed as an ARGB
                // int.
                val drawable = loadTintedDrawable(
                    R.drawable.ic_add,
                    inverseContentColor().toArgb()
                )
                PluginItem(
                    pluginUiState = PluginItemUiState(title, drawable),
                ) {
                    // The item state built for this cell is ignored, and the click reports the
                    // whole group instead.
                    onAddClick(group)
                }
            }
        }
    }
}

// 计算每个网格项的宽度
@Composable
fun itemWidth(maxItemsInEachRow: Int): Float = (
        getScreenWidthDp() - (cellSpacing * 2) - (groupPadding * 2) - maxItemsInEachRow
        ) / (maxItemsInEachRow + 0.05f)
