/*
 * Builds the screen for choosing which plugins fill a floating toolbar's slots. PluginSelectorPage
 * collects the view model's slot, available-plugin, error, loading and selection-card flows as
 * Compose state and hands them to PluginSelectorContent, which draws the slots, a loading
 * indicator and the selection popup. The selector is seeded once, in an effect that runs after the
 * first composition, so the earliest frames show whatever pluginSlots already holds. Finishing
 * saves the toolbar and returns to the manage route; cancel and back pop a single entry.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.delay
import taldeto.android.util.getString
import taldeto.fast.R
import taldeto.fast.component.ButtonConfig
import taldeto.fast.component.Footer
import taldeto.fast.component.FooterConfig
import taldeto.fast.component.LoadingIndicatorView
import taldeto.fast.component.Screen
import taldeto.fast.feature.floatbarmanage.FloatIslandEntry
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.LocalFloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.LocalNavHostController
import taldeto.fast.feature.floatbarmanage.components.ButtonStyle
import taldeto.fast.feature.floatbarmanage.components.FloatingToolbarSlots
import taldeto.fast.feature.floatbarmanage.components.PluginSelectionPopup
import taldeto.fast.plugin.LocalPlugin

@Composable
fun PluginSelectorPage(
    modifier: Modifier = Modifier,
    navController: NavController = LocalNavHostController.current
) {
    val viewModel = LocalFloatbarManageViewModel.current
    val selectedPlugins by viewModel.pluginSlots.collectAsState()
    val availablePlugins by viewModel.availablePlugins.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val pluginsLoading by viewModel.pluginsLoading.collectAsState()
    val selectionCard by viewModel.pluginSelectionCard.collectAsState()

    // 已放入槽位的插件数量
    val selectedPluginCount by remember {
        derivedStateOf { selectedPlugins.count { it != null } }
    }

    // Keyed on Unit, this runs once each time the page enters composition, not on recomposition.
    // If the page leaves composition during the 360 ms delay, the coroutine is cancelled and
    // initializePluginSelector is never called.
    LaunchedEffect(Unit) {
        // 延迟片刻后再初始化插件选择
        delay(360)
        // 先取 slotPlugins，为空时回退到编辑中工具栏的插件列表。
        val initialPluginIds = viewModel
            .slotPlugins
            .filterNotNull()
            .map { it.pluginId }
            .ifEmpty {
                // With no toolbar being edited, the safe call gives null and orEmpty turns it into
                // an empty list, so the selector always receives a list.
                viewModel.mutableEditingToolbar.value?.plugins.orEmpty()
            }
        viewModel.initializePluginSelector(initialPluginIds)
    }

    // Keyed on the error message, so each new non-null value triggers one reset to null and the
    // next value can fire again.
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            // Writing null recomposes with a null errorMessage, which restarts this effect, but
            // the check then does nothing.
            viewModel.mutableErrorMessage.value = null
        }
    }

    Screen(
        name = getString(R.string.toolbar_editor_title),
        onBack = remember(navController) { { navController.popBackStack() } },
        bottomBar = footer@{
            Footer(
                footerConfig = FooterConfig(
                    primary = ButtonConfig(
                        text = getString(R.string.toolbar_editor_finish),
                        enabled = selectedPluginCount > 0,
                        style = ButtonStyle.Filled,
                        onClick = remember(viewModel, navController) {
                            {
                                // 保存工具栏配置并返回管理页
                                viewModel.saveToolbar()
                                // saveToolbar is called before navigation. Every destination above
                                // the manage route is popped, and the manage route stays on top
                                // because inclusive is false. If that route is not on the back
                                // stack, nothing is popped.
                                navController.popBackStack(
                                    FloatIslandEntry.Manage.Route,
                                    inclusive = false
                                )
                            }
                        }
                    ),
                    secondary = ButtonConfig(
                        text = getString(R.string.cancel),
                        onClick = remember(navController) { { navController.popBackStack() } }
                    )
                )
            )
        }
    ) {
        // The content lambda's parameter is forwarded as paddingValues, which the outer Box
        // applies.
        PluginSelectorContent(
            paddingValues = it,
            selectedPlugins = selectedPlugins,
            availablePlugins = availablePlugins,
            viewModel = viewModel,
            loading = pluginsLoading,
            pluginSelectionCard = selectionCard
        )
    }
}

/**
 * Draws the hint, the slot row and the loading indicator in a column. Because the Box stacks its
 * children in order, the selection popup is drawn over the column whenever a card state exists.
 */
@Composable
fun PluginSelectorContent(
    paddingValues: PaddingValues,
    selectedPlugins: Array<LocalPlugin?>,
    availablePlugins: List<LocalPlugin>,
    viewModel: FloatbarManageViewModel,
    loading: Boolean,
    pluginSelectionCard: FloatbarManageViewModel.PluginSelectionCardState?
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = getString(R.string.hint_select_plugins),
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // A slot tap opens the selection card at the slot's centre.
            val onClickItem = remember(viewModel) { FloatbarActionHandler(viewModel, 1) }
            // Each handler is remembered per viewModel, so FloatingToolbarSlots receives the same
            // instances on every recomposition.
            val onRemoveItem = remember(viewModel) { PluginActionHandler(viewModel, 0) }
            // Reordering updates the slot state, so the change reaches selectedPlugins through
            // pluginSlots without a separate save step.
            val onMove = remember(viewModel) { FloatbarActionHandler(viewModel, 2) }

            FloatingToolbarSlots(
                modifier = Modifier.padding(horizontal = 10.dp),
                plugins = selectedPlugins.toList(),
                onSlotClick = onClickItem,
                onPluginRemove = onRemoveItem,
                onReorder = onMove
            )

            // The pluginsLoading flag is passed in as loading; while the plugins load, the
            // indicator takes the remaining column height below the slots.
            if (loading) {
                // weight is available here because this Box sits in the Column's scope.
                Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    LoadingIndicatorView(size = 48.dp)
                }
            }

        }

        // The popup exists only while the view model exposes a non-null card state; dismissing
        // clears it through the view model.
        pluginSelectionCard?.let { state ->
            val selectPlugin = remember(viewModel) { PluginActionHandler(viewModel, 1) }
            // Remembering the function reference keeps the onDismiss argument identical across
            // recompositions.
            val dismissCard = remember(viewModel) { viewModel::dismissPluginSelectionCard }
            PluginSelectionPopup(
                state = state,
                availablePlugins = availablePlugins,
                onSelectPlugin = selectPlugin,
                onDismiss = dismissCard
            )
        }
    }
}
