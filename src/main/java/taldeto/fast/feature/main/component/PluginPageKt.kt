/*
 * Renders the home page plugin list. Groups from the PluginViewModel flow fill a lazy column, each
 * as a title plus a flow-row grid of plugin tiles, and a row of entry links comes last.
 * PluginGroupBlock reads the appearance settings from CustomizeHomepageViewModel and passes them
 * down as plain values to PluginItem, which lays out icon, name and a status indicator. Clicks
 * travel back up through lambdas: a tile calls openPlugin with its group, the batch button calls
 * runBatch, and the bottom links start activities on the host activity.
 */
package taldeto.fast.feature.main.component

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import taldeto.fast.R
import taldeto.fast.component.Icon
import taldeto.fast.ext.drawableFromRes
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.main.Status
import taldeto.fast.feature.main.WrappedPlugin
import taldeto.fast.feature.main.WrappedPluginGroup
import taldeto.fast.feature.management.ManageActivity
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel
import taldeto.fast.feature.settings.customize.PluginDisplayMode
import taldeto.fast.feature.store.fullpage.PluginStoreActivity
import taldeto.fast.service.SOURCE
import taldeto.fast.util.launchActivity

@Composable
fun PluginPage(
    modifier: Modifier,
    searchVm: PluginViewModel,
    customizeHomepageVm: CustomizeHomepageViewModel,
    hostActivity: AppCompatActivity
) {
    // collectAsState subscribes this composable, so each new group list emitted by the view model
    // rebuilds the column's items.
    val groups = searchVm.pluginGroups.collectAsState()
    // With Bottom arrangement a short list is pushed to the bottom of the viewport, and a list
    // taller than the viewport scrolls as usual.
    LazyColumn(
        modifier = modifier.fillMaxSize().fillMaxWidth().padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Bottom
    ) {
        // Each group adds two items, a title and a block, so three groups give six items plus the
        // entrance row. No keys are given, so items are identified by position.
        groups.value.forEach { group ->
            // 组标题
            item {
                Text(
                    text = group.name,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .padding(horizontal = 14.dp)
                        .alpha(alpha = 0.5f),
                )
            }
            // 此分组下的插件们
            item {
                // The plugin callback captures the current group, so openPlugin receives both the
                // group and the tapped plugin. The batch callback receives the same group back
                // from PluginGroupBlock.
                PluginGroupBlock(
                    customizeHomepageVm = customizeHomepageVm,
                    pluginGroup = group,
                    onPluginClick = { searchVm.openPlugin(group, it) },
                    onBatchRunClick = { searchVm.runBatch(it, source = SOURCE.NOTIFY_ENTRANCE_SERVICE) }
                )
            }
        }

        item {
            // 一些入口
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                horizontalArrangement = Arrangement.Center,
            ) {
                // The host activity is passed down so the entrance links can start other
                // activities from it.
                BottomEntrance(hostActivity)
            }
        }
    }
}

// region 辅助组件

// region 分组及其插件
/**
 * 标签组
 * @param pluginGroup 分组
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PluginGroupBlock(
    customizeHomepageVm: CustomizeHomepageViewModel,
    pluginGroup: WrappedPluginGroup?,
    onPluginClick: (WrappedPlugin) -> Unit,
    onBatchRunClick: (WrappedPluginGroup) -> Unit,
) {
    // A null group renders nothing.
    if (pluginGroup == null) return

    // Every setting is collected as state, so changing any one of them in the customize screen
    // recomposes this block with the new value.
    val rowPluginCount = customizeHomepageVm.rowPluginCountState.collectAsState()
    val pluginItemHeight = customizeHomepageVm.pluginItemHeightState.collectAsState()
    val showBackground = customizeHomepageVm.showBackgroundState.collectAsState()
    val pluginIconSize = customizeHomepageVm.pluginItemSizeState.collectAsState()
    val pluginFontSize = customizeHomepageVm.pluginFontSizeState.collectAsState()
    val pluginCornerRadius = customizeHomepageVm.pluginItemCornerRadiusState.collectAsState()
    val pluginDisplayMode = customizeHomepageVm.pluginDisplayModeState.collectAsState()
    val batchExecuteSwitch = customizeHomepageVm.batchExecuteSwitchState.collectAsState()

    // maxItemsInEachRow caps each line at the configured count, and the tile width fraction below
    // makes that many tiles fill the line.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.background, RectangleShape)
            .padding(horizontal = 6.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Bottom,
        maxItemsInEachRow = rowPluginCount.value
    ) {
        // The width fraction is 0.99 divided by the column count. With 4 columns each tile takes
        // 0.2475 of the width, so four add up to 0.99 and fit on one line with a little slack.
        pluginGroup.plugins.onEach { plugin ->
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.99f / rowPluginCount.value).height(pluginItemHeight.value.height)
            ) {
                // region 展示插件 & 批量运行按钮
                PluginItem(
                    plugin, showBackground.value,
                    pluginCornerRadius.value.radius, pluginDisplayMode.value, pluginIconSize.value.value, pluginFontSize.value
                ) { onPluginClick(it) }
            }
        }

        // The batch button fills the full width, so in the flow row it always wraps onto a line of
        // its own below the tiles.
        if (batchExecuteSwitch.value) {
            BatchSearch { onBatchRunClick(pluginGroup) }
        }
        // endregion
    }
}

/**
 * （橱窗）样式下一个圆角插件
 */
@Composable
fun PluginItem(
    wrappedPlugin: WrappedPlugin,
    showBackGround: Boolean,
    pluginCornerRadiusDp: Float,
    pluginDisplayMode: PluginDisplayMode,
    pluginIconSize: Float,
    pluginFontSize: Int,
    onClick: (WrappedPlugin) -> Unit
) {
    // Modifier order matters here. The outer padding leaves a gap between tiles. The clip comes
    // before clickable so the ripple keeps the rounded shape. The inner start and end padding
    // insets the content inside the background.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 4.dp, vertical = 3.dp)
            .clip(RoundedCornerShape(pluginCornerRadiusDp.dp))
            .clickable { onClick(wrappedPlugin) }
            .then(
                if (showBackGround) Modifier
                    .background(color = pluginBackgroundColor(), shape = RoundedCornerShape(pluginCornerRadiusDp.dp))
                else Modifier
            )
            .padding(start = 12.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (pluginDisplayMode == PluginDisplayMode.SHOW_ICON_ONLY) Arrangement.Center else Arrangement.Start
    ) {
        // The icon is shown in every mode except SHOW_NAME_ONLY, and the name in every mode except
        // SHOW_ICON_ONLY. Any other mode shows both, with a 12dp gap after the icon.
        if (pluginDisplayMode != PluginDisplayMode.SHOW_NAME_ONLY) {
            Icon(drawable = wrappedPlugin.icon, size = pluginIconSize, keepOriginalColor = true)
            Box(modifier = Modifier.width(12.dp))
        }
        if (pluginDisplayMode != PluginDisplayMode.SHOW_ICON_ONLY) {
            // The weight makes the name take the remaining width, which pushes the status
            // indicator to the tile's end. Long names are cut to one line with an ellipsis.
            Text(
                text = buildAnnotatedString { append(wrappedPlugin.plugin.pluginName) },
                modifier = Modifier.weight(1f),
                fontSize = pluginFontSize.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The indicator is always placed last. For NONE it draws nothing, so it adds no width.
        PluginStatusIndicator(wrappedPlugin.status)
    }
}

@Composable
fun pluginBackgroundColor(): Color {
    // The tile background is the theme's onSecondaryContainer colour at 10% alpha, so it follows
    // light and dark themes.
    return MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.1f)
}
// endregion

/**
 * 批量运行按钮
 */
@Composable
fun BatchSearch(onTrigger: () -> Unit) {
    // The full-width box centres the button text within its line.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Because clickable comes before the padding, the 4dp top gap also responds to taps. The
        // 100dp corner clip turns the rectangular background into a pill.
        Text(
            text = stringResource(R.string.run_batch_request),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .clickable { onTrigger() }
                .padding(top = 4.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                    shape = RectangleShape
                )
                .padding(horizontal = 10.dp, vertical = 4.dp)
        )
    }
}

/**
 * 插件状态指示器
 */
@Composable
fun PluginStatusIndicator(
    status: Status,
    modifier: Modifier = Modifier
) {
    // Each status maps to one visual, and NONE renders nothing.
    when (status) {
        Status.NONE -> {}
        // The spinner sits in a 20dp box, the same size as the success and error icons, so a tile
        // does not change width when its status moves between running and finished.
        Status.RUNNING -> Box(
            modifier = modifier.size(20.dp).padding(end = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                strokeWidth = 1.5.dp
            )
        }
        // Success and error differ only in the drawable. Both use the onSurface tint and the same
        // end padding.
        Status.SUCCESS -> Icon(
            modifier = modifier.padding(end = 4.dp),
            drawable = drawableFromRes(R.drawable.ic_check_circle_fill_24),
            size = 20f,
            tintColor = MaterialTheme.colorScheme.onSurface
        )
        Status.ERROR -> Icon(
            modifier = modifier.padding(end = 4.dp),
            drawable = drawableFromRes(R.drawable.ic_error_circle_fill_24),
            size = 20f,
            tintColor = MaterialTheme.colorScheme.onSurface
        )
    }
}

// endregion

/**
 * 入口
 */
@Composable
fun BottomEntrance(
    hostActivity: AppCompatActivity
) {
    // The 0.8 alpha applies to the whole row, so both links and the divider are faded together.
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .background(color = MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(20.dp))
            .padding(start = 14.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Tapping opens PluginStoreActivity from the host activity.
        Text(
            text = stringResource(R.string.add_new_plugin),
            fontSize = 14.sp,
            modifier = Modifier
                .clickable(onClick = { hostActivity.launchActivity<PluginStoreActivity>() })
                .padding(4.dp)
        )
        // A short divider separates the two links. Its height is set before the horizontal
        // padding, so the padding falls within the 10dp box.
        VerticalDivider(
            modifier = Modifier.padding(top = 2.dp)
                .height(10.dp)
                .padding(horizontal = 8.dp)
        )
        // Tapping opens ManageActivity from the host activity.
        Text(
            text = stringResource(R.string.manage_plugins),
            fontSize = 14.sp,
            modifier = Modifier
                .clickable(onClick = { hostActivity.launchActivity<ManageActivity>() })
                .padding(4.dp)
        )
    }
}
