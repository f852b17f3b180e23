/*
 * Lays out plugin tiles for wide screens. HorizontalPluginGroup puts each plugin of a group into a
 * fixed-size box inside a FlowRow, with a PluginItemRow in each box. It adds a MoreButton at the
 * end when hasMore is true. PluginItemRow reads the customized state to choose height, corner
 * radius, background and whether the icon, the name or both appear, and it ends with StatusIcon,
 * which maps the plugin status to a spinner, an icon or nothing. Clicks go back to the caller
 * through onPluginClick with the item, or onGroupClick with the whole group.
 */
package taldeto.fast.component.plugin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.IconContent
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.feature.main.pages.dimmedContentColor
import taldeto.fast.feature.settings.customize.PluginDisplayMode

/**
 * # [寬屏插件列表 - 按鈕]
 * 寬屏模式下 排版用
 * @param onTrigger 觸發事件
 * */
@Composable
fun MoreButton(onTrigger: () -> Unit) {
	Box(
		modifier = Modifier.fillMaxWidth(),
		contentAlignment = Alignment.Center
	) {
		// clickable comes before the padding and clip, so the touch area includes the 4dp top gap
		// and is not cut to the pill shape; only the tinted background is clipped.
		Text(
			text = stringResource(R.string.load_more),
			modifier = Modifier
				.clickable { onTrigger() }
				.padding(top = 4.dp)
				.clip(RoundedCornerShape(100))
				.background(MaterialTheme.colorScheme.primary.copy(0.1f))
				.padding(horizontal = 10.dp, vertical = 4.dp),
			fontSize = 14.sp,
			textAlign = TextAlign.Center
		)
	}
}

/**
 * # [寬屏插件列表 - 單獨項]
 * 寬屏模式下 排版用
 * */
@Composable
fun PluginItemRow(
	pluginUiState: PluginItemUiState,
	customizedState: PluginItemCustomizedUiState,
	onClick: (PluginItemUiState) -> Unit
) {
	// The background is built apart from the Row chain and joined after clip and clickable, so it
	// fills the rounded, clipped area. When showBackground is false, a bare Modifier leaves the
	// chain unchanged.
	val bgModifier = if (customizedState.showBackground) {
		Modifier.background(
			dimmedContentColor(),
			RoundedCornerShape(customizedState.pluginCornerRadius)
		)
	} else {
		Modifier
	}
	// height is set before the outer padding, so the visible tile is 6dp shorter than
	// pluginHeightSize. Putting that padding before clip keeps the gap between tiles outside the
	// rounded clickable region.
	Row(
		modifier = Modifier
			.height(customizedState.pluginHeightSize)
			.fillMaxWidth()
			.padding(horizontal = 4.dp, vertical = 3.dp)
			.clip(RoundedCornerShape(customizedState.pluginCornerRadius))
			.clickable { onClick(pluginUiState) }
			.then(bgModifier)
			.padding(start = 12.dp, end = 4.dp),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = if (customizedState.pluginDisplayMode == PluginDisplayMode.SHOW_ICON_ONLY) {
			// In icon-only mode no child has a weight, so the icon and any status icon are centred
			// together.
			Arrangement.Center
		} else {
			Arrangement.Start
		}
	) {
		// 展示圖示
		if (customizedState.pluginDisplayMode != PluginDisplayMode.SHOW_NAME_ONLY) {
			IconContent(
				drawable = pluginUiState.showIcon,
				iconSize = customizedState.pluginIconSize.value,
				enabled = true,
			)
			// A 12dp spacer between icon and name, present only when the icon is shown.
			Box(modifier = Modifier.width(12.dp))
		}
		// 展示名稱
		if (customizedState.pluginDisplayMode != PluginDisplayMode.SHOW_ICON_ONLY)
			// weight(1f) lets the name take the remaining width, which pushes StatusIcon to the
			// end; long names are cut to one line with an ellipsis.
			Text(
				text = pluginUiState.showName,
				fontSize = customizedState.pluginFontSize.sp,
				modifier = Modifier.weight(1f),
				overflow = TextOverflow.Ellipsis,
				maxLines = 1
			)
		// 狀態圖示
		StatusIcon(status = pluginUiState.pluginStatus)
	}
}

/**
 * # [寬屏插件列表 - 分組渲染]
 * 寬屏模式下 排版用
 * @param modifier Layout Modifier
 * @param color 背景顏色
 * @param group [PluginGroupUiState]
 * @param customState Ui State
 * */
@Composable
fun HorizontalPluginGroup(
	modifier: Modifier,
	color: Color? = MaterialTheme.colorScheme.surface,
	group: PluginGroupUiState,
	customState: PluginItemCustomizedUiState = PluginItemCustomizedUiState(),
	onPluginClick: (PluginItemUiState) -> Unit,
	hasMore: Boolean,
	onGroupClick: (PluginGroupUiState) -> Unit
) {
	FlowRow(
		modifier = modifier
			.fillMaxWidth()
			.wrapContentHeight()
			.background(color ?: Color.Unspecified)
			.padding(horizontal = 6.dp, vertical = 6.dp),
		horizontalArrangement = Arrangement.Start,
		verticalArrangement = Arrangement.Bottom,
		maxItemsInEachRow = Int.MAX_VALUE
	) {
		// Width comes from the screen width, not from the FlowRow's width, and is capped at 200dp.
		// For example, 360dp gives 0.95 × 360 / 2 = 171dp, while 600dp gives 285, which is capped
		// to 200dp.
		val boxSize: Dp =
			min(0.95f * (LocalConfiguration.current.screenWidthDp.toFloat()) / 2, 200f).dp

		// Each fixed-size box keeps every tile the same size whatever its content, and FlowRow
		// moves to a new line when the next box does not fit.
		group.plugins.forEach { item ->
			Box(
				modifier = Modifier.size(
					width = boxSize,
					height = customState.pluginHeightSize
				),
				contentAlignment = Alignment.TopStart,
			) {
				PluginItemRow(item, customState, onClick = onPluginClick)
			}
		}
		if (hasMore) {
			// remember is keyed on both onGroupClick and group, so the wrapper lambda is rebuilt
			// only when one of them changes. MoreButton fills the width, so it takes its own line.
			MoreButton(remember(onGroupClick, group) { { onGroupClick(group) } })
		}
	}
}

/**
 * 按插件狀態展示的小圖示
 * */
@Composable
fun StatusIcon(
	status: PluginItemUiStatus,
	modifier: Modifier = Modifier
) {
	when (status) {

		// Plugins with no status, and run results (shown by the tile itself), show nothing, so
		// the row has no trailing icon space.
		PluginItemUiStatus.NONE, PluginItemUiStatus.SUCCESS, PluginItemUiStatus.FAILED,
		PluginItemUiStatus.PROCESSING -> Unit

		// The 4dp end padding falls inside the 20dp size, which leaves 16dp for the 16dp spinner.
		PluginItemUiStatus.Installing -> {
			Box(
				modifier = modifier
					.size(20.dp)
					.padding(end = 4.dp),
				contentAlignment = Alignment.Center
			) {
				CircularProgressIndicator(
					modifier = Modifier.size(16.dp),
					color = MaterialTheme.colorScheme.primary,
					strokeWidth = 1.5.dp
				)
			}
		}

		PluginItemUiStatus.NeedUpdate -> {
			DrawableIcon(
				modifier = modifier
					.padding(end = 4.dp),
				drawable = loadTintedDrawable(
					resId = R.drawable.ic_arrow_round_collapse
				),
				size = 20f,
				tint = MaterialTheme.colorScheme.primary
			)
		}

		// HasNew uses IconContent, while NeedUpdate uses DrawableIcon, both with a 20 size and the
		// primary tint.
		PluginItemUiStatus.HasNew -> {
			IconContent(
				modifier = modifier
					.padding(end = 4.dp),
				drawable = loadTintedDrawable(
					resId = R.drawable.float_default_icon
				),
				iconSize = 20f,
				tint = MaterialTheme.colorScheme.primary,
			)
		}
	}
}
