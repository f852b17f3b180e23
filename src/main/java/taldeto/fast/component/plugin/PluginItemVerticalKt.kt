/*
 * Renders one plugin as a clickable vertical card: a rounded icon inside a dashed border, with an
 * optional one-line name and sub-icon below it. The border's colour, opacity and active flag all
 * come from pluginStatus, and the sizes come from customizedState. A tap anywhere on the card
 * hands the same pluginUiState to onClick.
 */
@file:JvmName("PluginItemVerticalKt")
package taldeto.fast.component.plugin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.IconContent
import taldeto.fast.component.rotatingDashedBorder
import taldeto.fast.feature.settings.customize.PluginDisplayMode
import taldeto.fast.theme.inverseContentColor

/**
 * Because onClick takes a PluginItemUiState, a PluginItemClickHandler can be passed here to turn
 * an item tap into a call for its group.
 */
@Composable
fun VerticalPluginCard(
    pluginUiState: PluginItemUiState,
    customizedState: PluginItemCustomizedUiState,
    onClick: (PluginItemUiState) -> Unit,
) {
    // The clickable sits on the outer Box, so the icon and the name row share one tap target.
    Box(
        modifier = Modifier.clickable { onClick(pluginUiState) },
        contentAlignment = Alignment.Center
    ) {
        // Items are spaced 6 dp apart, and the column is only as wide as its widest child.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.wrapContentWidth()
        ) {
            //★ 透明度
            val pluginAlpha = when (pluginUiState.pluginStatus) {
                // All three of these statuses draw the border at 0.6 alpha; any other status falls
                // to the dimmer 0.4.
                PluginItemUiStatus.FAILED,
                PluginItemUiStatus.SUCCESS,
                PluginItemUiStatus.PROCESSING -> 0.6f
                else -> 0.4f
            }
            //★ 虚线边框
            val dashedBorderColor = when (pluginUiState.pluginStatus) {
                // PROCESSING gets the same colour as the else branch; it differs from it only
                // because active is true for PROCESSING.
                PluginItemUiStatus.PROCESSING -> inverseContentColor()
                // Only FAILED and SUCCESS get their own fixed border colours.
                PluginItemUiStatus.FAILED -> Color(0xFFA8534F)
                PluginItemUiStatus.SUCCESS -> Color(0xFF79A847)
                else -> inverseContentColor()
            }

            //★ 应用信息
            Box(
                modifier = Modifier.wrapContentWidth()
                    .rotatingDashedBorder(
                        dashWidth = 2.dp,
                        color = dashedBorderColor,
                        alpha = pluginAlpha,
                        pathEffect = floatArrayOf(35f, 20f),
                        active = pluginUiState.pluginStatus == PluginItemUiStatus.PROCESSING,
                    )
                    .padding(6.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Size takes the raw number from pluginIconSize, while the trailing Box below uses
                // the Dp itself; RoundedCornerShape(100) rounds the icon fully.
                DrawableIcon(
                    drawable = pluginUiState.showIcon,
                    size = customizedState.pluginIconSize.value,
                    modifier = Modifier
                        .clip(RoundedCornerShape(100)),
                ) {
                    // An empty Box of pluginIconSize is passed as the trailing content, so that
                    // content keeps the icon's footprint.
                    Box(Modifier.size(customizedState.pluginIconSize))
                }
            }

            //★ 是否显示插件名称
            if (customizedState.pluginDisplayMode != PluginDisplayMode.SHOW_ICON_ONLY) {
                // The name row is drawn for every display mode except SHOW_ICON_ONLY.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The sub-icon is fixed at 10 and does not scale with pluginFontSize.
                    IconContent(Modifier.padding(top = 0.5.dp),
                        iconSize = 10f,
                        tint = inverseContentColor(),
                        vector = pluginUiState.subIcon)
                    Spacer(modifier = Modifier.width(3.dp))
                    // With softWrap off and maxLines 1, a long name never wraps; it is ellipsized
                    // only when the parent's width limits the text.
                    Text(
                        text = pluginUiState.showName,
                        modifier = Modifier.wrapContentWidth(),
                        fontSize = customizedState.pluginFontSize.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
