/*
 * Renders a bottom sheet for customizing the plugin page. The entry composable collects the view
 * model's UI state and selected engine, draws nothing while the sheet is hidden, and passes state
 * values and view-model callbacks down to the content composable. The content groups a
 * batch-entrance switch, an engine row, a style selector and, for two of the three styles, a
 * per-column count stepper. Picking a style card reports that style's enum ordinal, so the view
 * model receives an index rather than the enum. The private preview composables draw small
 * placeholder shapes inside each card.
 */
@file:JvmName("PluginPageCustomizeSheetContentKt")

package taldeto.fast.feature.settings.customize

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import taldeto.fast.R
import taldeto.fast.feature.main.WrappedEngineInfo
import taldeto.fast.feature.settings.component.ClickableIconRow
import taldeto.fast.feature.settings.component.SettingsCard
import taldeto.fast.feature.settings.component.StepperItem
import taldeto.fast.feature.settings.component.SwitchItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PluginPageCustomizeSheetContent(vm: PluginPageCustomizeViewModel, alpha: Float = 1f) {
    val uiState by vm.uiStateFlow.collectAsState()
    // The sheet leaves composition only when showSheet turns false; onDismissRequest by itself
    // just calls vm.close.
    if (!uiState.showSheet) return

    ModalBottomSheet(
        onDismissRequest = vm::close,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = alpha)
    ) {
        // Collected inside the sheet lambda, so this flow is only observed while the sheet is in
        // composition.
        val selectedEngine by vm.selectedEngineFlow.collectAsState()
        CustomizeSheetContentV2(
            style = uiState.pageStyle,
            onPageIndexChanged = vm::onPageIndexChanged,
            checked = uiState.showBatchEntrance,
            onCheckedChange = vm::onBatchEntranceChanged,
            engineInfo = selectedEngine,
            onResetClick = vm::resetEngineConfig,
            pageCount = uiState.pluginRowCount,
            onValueChanged = vm::onPageCountChanged
        )
    }
}

@Composable
fun CustomizeSheetContentV2(
    style: PluginPageStyle,
    onPageIndexChanged: (Int) -> Unit,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    engineInfo: WrappedEngineInfo?,
    onResetClick: () -> Unit,
    pageCount: Int,
    onValueChanged: (Int) -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 32.dp)) {
        SettingsCard {
            SwitchItem(
                title = stringResource(R.string.shown_batch_processing_icon),
                value = checked,
                onValueChange = onCheckedChange
            )
            ClickableIconRow(
                title = stringResource(R.string.step_logo),
                content = engineInfo?.engineInfo?.name ?: stringResource(R.string.skip_engine),
                onClick = onResetClick
            )
        }
        SettingsCard(title = stringResource(R.string.plugin_page_style)) {
            PageStyleSelector(pluginPageStyle = style, onPageIndexChanged = onPageIndexChanged)
            // With HORIZONTAL_CARD selected the stepper is not shown, so pageCount can only be
            // changed from the other two styles.
            if (style == PluginPageStyle.SIMPLE_CARD || style == PluginPageStyle.VERTICAL_CARD) {
                // The trailing 4 and 10 are positional, so they bind to StepperItem's fourth and
                // fifth parameters in declaration order.
                StepperItem(
                    title = stringResource(R.string.plugin_page_each_column_skip_engine_counts),
                    value = pageCount,
                    onValueChanged = onValueChanged,
                    4,
                    10
                )
            }
        }
    }
}


@Composable
internal fun PageStyleSelector(pluginPageStyle: PluginPageStyle, onPageIndexChanged: (Int) -> Unit) {
    // Horizontal scrolling keeps all three cards reachable when together they are wider than the
    // sheet.
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier.padding(vertical = 10.dp).horizontalScroll(scrollState),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Sending ordinal ties each card to the enum's declaration order, so reordering
        // PluginPageStyle changes the index a card reports.
        styleCard(selected = pluginPageStyle == PluginPageStyle.HORIZONTAL_CARD, onClick = { onPageIndexChanged(PluginPageStyle.HORIZONTAL_CARD.ordinal) }) { spacedOptionsFlow() }
        Spacer(Modifier.width(10.dp))
        styleCard(selected = pluginPageStyle == PluginPageStyle.VERTICAL_CARD, onClick = { onPageIndexChanged(PluginPageStyle.VERTICAL_CARD.ordinal) }) { cardOptionsFlow() }
        Spacer(Modifier.width(10.dp))
        styleCard(selected = pluginPageStyle == PluginPageStyle.SIMPLE_CARD, onClick = { onPageIndexChanged(PluginPageStyle.SIMPLE_CARD.ordinal) }) { simpleOptionsFlow() }
    }
}

/**
 * indication = null removes the click ripple. The border is always 2dp wide and only turns
 * transparent when unselected, so a card keeps the same size whether or not it is selected.
 */
@Composable
private fun styleCard(modifier: Modifier = Modifier, selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier = modifier
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .border(width = 2.dp, color = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RoundedCornerShape(20.dp))
            .background(color = Color.White, RoundedCornerShape(20.dp))
            .padding(horizontal = 10.dp, vertical = 10.dp)
    ) { content() }
}

// Miniature layout previews shown inside the style cards.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun cardOptionsFlow() = FlowRow(modifier = Modifier, maxItemsInEachRow = 5, maxLines = 4) {
    (listOf(26, 66, 66, 66).indices).forEach { i ->
        Box(
            modifier = Modifier.padding(5.dp).background(color = when (i) {
                // The list values are never read; only its size of 4 matters. Index 0 is
                // transparent but keeps its 28dp slot, so the preview shows one gap followed by
                // three black squares, each padded 5dp.
                0 -> Color.Transparent
                else -> Color.Black
            }, shape = RoundedCornerShape(8.dp)).size(28.dp)
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun simpleOptionsFlow() = FlowRow(modifier = Modifier, maxItemsInEachRow = 5, maxLines = 3) {
    (listOf(26, 66, 66).indices).forEach { i ->
        Box(
            modifier = Modifier.padding(5.dp).background(color = when (i) {
                // Same pattern with three items: a transparent first slot, then two black squares.
                0 -> Color.Transparent
                else -> Color.Black
            }, shape = RoundedCornerShape(8.dp)).size(28.dp)
        )
    }
}

/**
 * maxItemsInEachRow = 2 wraps the three pills into two rows: a transparent 16dp pill and a black
 * 55dp pill, then a black 40dp pill below, all 20dp high.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun spacedOptionsFlow() = FlowRow(maxItemsInEachRow = 2, maxLines = 3) {
    (listOf(16, 55, 40).indices).forEach { i ->
        val width = listOf(16, 55, 40)[i]
        Box(
            modifier = Modifier.padding(5.dp).background(color = when (i) {
                // The first pill is transparent, so the top row shows a 16dp indent before the
                // 55dp bar.
                0 -> Color.Transparent
                else -> Color.Black
            }, shape = RoundedCornerShape(20.dp)).width(width.dp).height(20.dp)
        )
    }
}
