/*
 * Builds the main plugin page as a lazy column. For each group collected from the view model it
 * adds a title item and a collapsible body item. It ends with a row of buttons that open the
 * plugin store and the plugin management screen. Each body picks its layout from the collected
 * customize state. The shared expanded map decides both the chevron direction and the body
 * visibility for every block.
 */
@file:JvmName("PluginPageKt")

package taldeto.fast.feature.main.pages

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import taldeto.fast.R
import taldeto.fast.component.plugin.HorizontalPluginGroup
import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.component.plugin.SimplePluginGroup
import taldeto.fast.component.plugin.VerticalPluginGroup
import taldeto.fast.component.plugin.PluginItemCustomizedUiState
import taldeto.fast.feature.management.PluginManageActivity
import taldeto.fast.feature.store.fullpage.PluginStoreActivity
import taldeto.fast.util.startActivityWithExtras
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.feature.settings.customize.CustomizeUiState
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.settings.customize.PluginPageStyle

@Composable
fun ActionButtons(activity: AppCompatActivity) {
    // alpha is applied before background, so the pill background and both labels are drawn at 80%
    // opacity.
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .background(
                color = MaterialTheme.colorScheme.inverseOnSurface,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(start = 14.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each handler is remembered per activity, so the Text gets the same lambda across
        // recompositions.
        val onAddPlugin =
            remember(activity) { { activity.startActivityWithExtras(PluginStoreActivity::class.java) } }
        // clickable sits outside padding, so the 4dp padding is part of the tap target.
        Text(
            modifier = Modifier
                .clickable(onClick = onAddPlugin)
                .padding(4.dp),
            text = stringResource(R.string.add_plugin),
            fontSize = 14.sp
        )

        // The 2dp top padding sits outside the 10dp height and nudges the divider down. The
        // horizontal padding leaves 8dp between the divider and each label.
        VerticalDivider(
            modifier = Modifier
                .padding(top = 2.dp)
                .height(10.dp)
                .padding(horizontal = 8.dp)
        )

        val onFavoriteManager =
            remember(activity) { { activity.startActivityWithExtras(PluginManageActivity::class.java) } }
        Text(
            modifier = Modifier
                .clickable(onClick = onFavoriteManager)
                .padding(4.dp),
            text = stringResource(R.string.manage_favorite_plugin),
            fontSize = 14.sp
        )
    }
}

/**
 * Chooses the group layout from the page style; any style other than HORIZONTAL_CARD or
 * VERTICAL_CARD falls through to SimplePluginGroup, so a newly added style renders in the simple
 * layout until it gets its own branch. [onPluginClick] gets a tapped plugin and [onLongClick] the
 * group of the batch-run entrance.
 */
@Composable
fun PluginItemForStyle(
    state: CustomizeUiState,
    group: PluginGroupUiState,
    onPluginClick: (PluginItemUiState) -> Unit,
    onLongClick: (PluginGroupUiState) -> Unit
) {
    when (state.pageStyle) {
        // HORIZONTAL_CARD passes positional arguments with a null colour and takes no
        // pluginRowCount, so argument order must match HorizontalPluginGroup's parameter list.
        PluginPageStyle.HORIZONTAL_CARD -> HorizontalPluginGroup(
            Modifier,
            null,
            group,
            PluginItemCustomizedUiState(),
            onPluginClick,
            state.showBatchEntrance,
            onLongClick
        )

        // The batch-entrance flag and the long-click handler drive the add button here, and
        // pluginRowCount caps the number of items in each row.
        PluginPageStyle.VERTICAL_CARD -> VerticalPluginGroup(
            modifier = Modifier,
            group = group,
            onPluginClick = onPluginClick,
            showAddButton = state.showBatchEntrance,
            onAddClick = onLongClick,
            maxItemsInEachRow = state.pluginRowCount
        )

        else -> SimplePluginGroup(
            modifier = Modifier,
            group = group,
            onPluginClick = onPluginClick,
            showMore = state.showBatchEntrance,
            onMoreClick = onLongClick,
            maxItemsInEachRow = state.pluginRowCount
        )
    }
}

@Composable
fun PluginPage(
    searchVm: PluginViewModel,
    customizeHomepageVm: PluginPageCustomizeViewModel,
    hostActivity: AppCompatActivity
) {
    // Only groups is read directly here, so the list builder runs again when the group list
    // changes.
    val groups by searchVm.groups.collectAsState()
    // customizeState and expandedStates stay as State objects and are read inside each item. A
    // style or expand change therefore recomposes the affected items without rerunning the
    // builder.
    val customizeState = customizeHomepageVm.uiStateFlow.collectAsState()
    val expandedStates = searchVm.blockExpanded.collectAsState()

    // The list fills the screen with zero horizontal padding. Items stack from the top and are
    // centred horizontally, which centres the buttons row.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The group name serves as the block id that keys the expanded map, so two groups with the
        // same name share one expanded flag.
        groups.forEach { group ->
            val blockId = group.name
            // The header is added before its body, so each title sits directly above that group's
            // plugin content.
            pluginGroupHeaderItem(blockId, searchVm, group, expandedStates)
            pluginGroupBodyItem(blockId, expandedStates, group, searchVm, customizeState)
        }
        // This is added after the loop, so the buttons row is always the last item, even when
        // there are no groups.
        actionButtonsItem(hostActivity)
    }
}

/**
 * Returns onSurface from the current MaterialTheme colour scheme at 10% opacity.
 */
@Composable
fun dimmedContentColor(): Color =
    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
