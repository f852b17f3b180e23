/*
 * Renders a fixed eight-cell, four-column grid of plugin slots inside a dark rounded card. Filled
 * cells show a plugin icon with a small remove badge, and empty cells show a plus sign.
 * FloatingToolbarSlots turns the incoming list into exactly eight entries and picks a size set
 * from the screen width. It then hands each entry to FloatingToolbarSlot, with callbacks that
 * carry the cell's grid index. Each slot records its own center in window coordinates on every
 * layout and returns that point when tapped. Long-press drags on filled cells go to the caller
 * through onReorder; the grid never reorders anything itself, so a new order only shows once the
 * caller passes in a changed plugins list.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max

import compose.icons.FeatherIcons
import compose.icons.feathericons.Plus
import compose.icons.feathericons.X

import taldeto.android.util.getString2 as string
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.resolvePluginIcon

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

/**
 * 4x2 网格插件槽位组件
 *
 * 特性：
 * - 每个槽位显示已安装的插件图标，空槽位显示"+"按钮
 * - 点击槽位触发回调
 * - 支持长按拖动排序
 *
 * @param modifier 修饰符
 * @param plugins 插件列表（最多 8 个）
 * @param onSlotClick 槽位点击回调，参数为槽位索引和槽位中心坐标
 * @param onPluginRemove 移除插件回调，参数为槽位索引
 * @param onReorder 排序回调，参数为拖动的索引和目标索引
 */
@Composable
fun FloatingToolbarSlots(
    modifier: Modifier,
    plugins: List<LocalPlugin?>,
    onSlotClick: (index: Int, center: Offset) -> Unit,
    onPluginRemove: (index: Int) -> Unit,
    onReorder: (fromIndex: Int, toIndex: Int) -> Unit,
) {
    // Only screenWidthDp is read from it, and that value is also the remember key below, so the
    // size set is rebuilt only when the reported width changes.
    val configuration = LocalConfiguration.current
    val haptic = LocalHapticFeedback.current

    // 根据屏幕宽度计算响应式尺寸
    val sizes = remember(configuration.screenWidthDp) {
        val screenWidthDp = configuration.screenWidthDp
        // The 400dp boundary is inclusive, so a 400dp screen gets the smaller set. The card is
        // always 300dp wide, so with 12dp padding on each side the four cells share 276dp. In the
        // small set that leaves 276 - 3×16 = 228dp, or 57dp per cell, for a 44dp slot. In the
        // large set it leaves 276 - 3×18 = 222dp, or 55.5dp per cell, for a 50dp slot.
        if (screenWidthDp <= 400) {
            ResponsiveSizes(
                iconSize = 44.dp,
                horizontalPadding = 12.dp,
                verticalPadding = 12.dp,
                itemSpacing = 16.dp,
                cornerRadius = 26.dp
            )
        } else {
            // Only icon size, spacing and corner radius differ from the smaller set; both use 12dp
            // padding.
            ResponsiveSizes(
                iconSize = 50.dp,
                horizontalPadding = 12.dp,
                verticalPadding = 12.dp,
                itemSpacing = 18.dp,
                cornerRadius = 28.dp
            )
        }
    }

    // 拖动状态
    val lazyGridState = rememberLazyGridState()
    // from and to are positions in the padded eight-item list, not in plugins.
    val reorderableLazyGridState = rememberReorderableLazyGridState(lazyGridState) { from, to ->
        if (from.index != to.index) {
            // Moves onto the same index are dropped, so the caller never receives a reorder that
            // changes nothing.
            onReorder(from.index, to.index)
        }
    }

    // 使用 remember 缓存 8 个槽位列表，避免每次创建新实例
    val items = remember(plugins) {
        // Entries past the eighth are discarded without notice.
        val paddedList = plugins.take(8)
        if (paddedList.size < 8) {
            // The padding goes in front. With three plugins the list becomes five nulls followed
            // by those three, so plugins[0] sits at grid index 5. Every index passed to
            // onSlotClick, onPluginRemove and onReorder refers to this padded list. It matches the
            // plugins index only when plugins has eight or more entries. An empty plugins list
            // gives eight empty slots.
            val emptySlots = MutableList(8 - paddedList.size) { null as LocalPlugin? }
            emptySlots + paddedList
        } else {
            // Null entries the caller placed inside plugins are kept and render as empty slots.
            paddedList
        }
    }

    // wrapContentWidth centers the card when the incoming modifier gives it more room, and
    // width(300.dp) then fixes its size on every screen.
    Card(
        modifier = modifier
            .wrapContentWidth(Alignment.CenterHorizontally)
            .width(300.dp),
        shape = RoundedCornerShape(sizes.cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = Color.Black.copy(alpha = 0.94f)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp,
        ),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.25f))
    ) {
        // Scrolling is off because eight cells in four columns always fit in two rows. The state
        // object is still needed because the reorder state is built on top of it.
        LazyVerticalGrid(
            state = lazyGridState,
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .padding(
                    horizontal = sizes.horizontalPadding,
                    vertical = sizes.verticalPadding
                ),
            verticalArrangement = Arrangement.spacedBy(sizes.itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(sizes.itemSpacing),
            userScrollEnabled = false
        ) {
            // Grid keys must be unique, so a pluginId may appear only once in plugins; empty slots
            // are keyed by their position. ReorderableItem gets the same key so the dragged item
            // can be matched to its grid item.
            itemsIndexed(
                items = items,
                key = { index, plugin -> plugin?.pluginId ?: "empty_$index" }
            ) { index, plugin ->
                ReorderableItem(
                    state = reorderableLazyGridState,
                    key = plugin?.pluginId ?: "empty_$index"
                ) { isDragging ->
                    // 拖动开始时提供触觉反馈
                    if (plugin != null) {
                        // The effect restarts whenever isDragging changes, but the haptic fires
                        // only on the change into dragging, not when the drag ends.
                        LaunchedEffect(isDragging) {
                            if (isDragging) {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                        }
                    }

                    // The callbacks capture the slot's current grid index from this composition.
                    FloatingToolbarSlot(
                        plugin = plugin,
                        index = index,
                        onClick = { center ->
                            onSlotClick(index, center)
                        },
                        onRemove = {
                            if (plugin != null) {
                                // Removal is reported only for filled slots, with the padded-list
                                // index.
                                onPluginRemove(index)
                            }
                        },
                        size = sizes.iconSize,
                        modifier = if (plugin != null) {
                            // Only filled slots get the long-press handle. Empty slots cannot be
                            // picked up, though they are still wrapped in ReorderableItem and
                            // registered with the reorder state.
                            Modifier.longPressDraggableHandle()
                        } else {
                            Modifier
                        },
                    )
                }
            }
        }
    }
}

/**
 * 单个插件槽位组件
 *
 * @param plugin 插件信息，null 表示空槽位
 * @param index 槽位索引
 * @param onClick 点击回调，返回 Offset 坐标
 * @param onRemove 移除回调
 * @param size 槽位尺寸
 * @param modifier 修饰符（用于拖动）
 */
@Composable
@JvmName("FloatingToolbarSlot")
fun FloatingToolbarSlot(
    plugin: LocalPlugin?,
    index: Int,
    onClick: (Offset) -> Unit,
    onRemove: () -> Unit,
    size: Dp,
    modifier: Modifier
) {
    // A 44dp slot gets a 26.4dp icon and a 20.68dp remove badge; a 50dp slot gets 30dp and 23.5dp.
    val iconSize = size * 0.6f
    // This value also sizes the plus icon in empty slots, with a 12dp floor. The floor only takes
    // effect for slots smaller than about 25.5dp (12 / 0.47).
    val removeButtonSize = size * 0.47f

    // 记录槽位在窗口中的中心坐标，点击时回传
    var center by remember { mutableStateOf(Offset.Zero) }

    // The caller's modifier comes first, then size, so the drag handle, the position tracking and
    // the click area all cover exactly the slot square. The center is rewritten on every layout
    // pass, so a tap reports the slot's latest window position.
    Box(
        modifier = modifier
            .size(size)
            .onGloballyPositioned { coordinates ->
                center = coordinates.boundsInWindow().center
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                onClick = {
                    onClick(center)
                }
            )
    ) {
        // The remove badge sits inside the slot bounds at the top-right corner and has its own
        // clickable. Taps on it go to that inner handler, not to the slot's onClick.
        if (plugin != null) {
            // 已安装插件：显示图标和移除按钮
            val iconData = plugin.resolvePluginIcon()

            // 插件图标容器
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White.copy(alpha = 0.125f),
                        shape = CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.19f),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The float passed as size is the dp number itself (26.4 for a 44dp slot), not a
                // pixel value.
                DrawableIcon(
                    modifier = Modifier.size(iconSize),
                    drawable = iconData,
                    size = iconSize.value
                )
            }

            // 移除按钮（右上角）
            Box(
                modifier = Modifier
                    .size(removeButtonSize)
                    .align(Alignment.TopEnd)
                    .background(
                        Color.Red.copy(alpha = 0.8f),
                        CircleShape
                    )
                    .clickable(onClick = onRemove),
                contentAlignment = Alignment.Center
            ) {
                // The X glyph is 60% of the badge, about 12.4dp in a 44dp slot.
                Icon(
                    imageVector = FeatherIcons.X,
                    contentDescription = string(R.string.float_bar_remove_plugin),
                    tint = Color.White,
                    modifier = Modifier.size(removeButtonSize * 0.6f)
                )
            }
        } else {
            // 空槽位：显示添加按钮
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White.copy(alpha = 0.05f),
                        shape = CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.1f),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // 当前使用FeatherIcon中的Plus,
                Icon(
                    imageVector = FeatherIcons.Plus,
                    contentDescription = string(R.string.float_bar_add_plugin),
                    tint = Color.White.copy(alpha = 0.4f),
                    modifier = Modifier.size(max(removeButtonSize, 12.dp))
                )
            }
        }
    }
}

/**
 * Slot grid sizes for one screen width class.
 */
data class ResponsiveSizes(
    val iconSize: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val itemSpacing: Dp,
    val cornerRadius: Dp,
)
