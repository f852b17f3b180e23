/*
 * Adds one lazy-list item for a group's title row: the group name at half opacity, followed by a
 * chevron that points down when the block is expanded and right when it is collapsed. When the
 * item enters composition it asks the view model to set up the block's expanded entry. A click on
 * the row runs a handler built from the view model and the block id. The chevron reads the same
 * expanded map as the body item, with the same default, so the two agree.
 */
package taldeto.fast.feature.main.pages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide

import taldeto.fast.component.VectorIcon
import taldeto.fast.component.plugin.PluginGroupUiState
import taldeto.fast.feature.main.PluginViewModel
import taldeto.fast.theme.ColorBtnText

/**
 * 单个分组的标题栏：可点击展开/折叠，带 ChevronRight/ChevronDown。
 */
internal fun LazyListScope.pluginGroupHeaderItem(
    blockId: String,
    searchVm: PluginViewModel,
    group: PluginGroupUiState,
    expandedStates: State<Map<String, Boolean>>
) {
    item {
        // Keyed on blockId, this runs when the item enters composition and again only if the id
        // changes. Until the map has an entry, the block shows as expanded.
        LaunchedEffect(blockId) {
            searchVm.initBlockExpanded(blockId)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Remembered per view model and block id, so recompositions reuse one handler object.
            val onTitleClick = remember(searchVm, blockId) {
                PluginBlockToggleAction(1, searchVm, blockId)
            }
            // Padding comes before clickable, so the tap area covers only the title and chevron,
            // not the 16dp margins.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 14.dp, end = 16.dp)
                    .align(alignment = Alignment.CenterStart)
                    .clickable(onClick = onTitleClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = group.name,
                    modifier = Modifier.alpha(0.5f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.size(6.dp))

                val expanded = expandedStates.value[blockId] ?: true
                val icon = if (expanded) Lucide.ChevronDown else Lucide.ChevronRight
                VectorIcon(
                    modifier = Modifier.alpha(0.5f),
                    vector = icon,
                    size = 18f,
                    tint = ColorBtnText()
                )
            }
        }
    }
}
