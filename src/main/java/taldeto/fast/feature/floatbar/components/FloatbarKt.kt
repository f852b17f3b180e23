/*
 * Draws the floating toolbar from the shared floatbar state. Collapsed, it is a draggable ball
 * that spins while any plugin runs. Expanded, it is a scrolling island that shows one of three
 * things: the four-column plugin grid, the menu card or the accessibility guide, with the AI
 * explain and translate blocks below. Every tap writes to floatbarState through update and copy,
 * and the body recomposes from the collected flow, so these composables keep no state of their own
 * beyond scroll position and remembered values. Plugin runs go through the view model, and each
 * grid cell draws its plugin's run state over the icon.
 */
@file:JvmName("FloatbarKt")

package taldeto.fast.feature.floatbar.components

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Ellipsis
import com.composables.icons.lucide.House
import com.composables.icons.lucide.Languages
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Power
import com.composables.icons.lucide.Sparkles
import com.composables.icons.lucide.X
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.floatingcompose.ComposeFloatingWindowManager
import taldeto.android.floatingcompose.draggableWindow
import taldeto.android.logger.error
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.TextIcon
import taldeto.fast.component.VectorIcon
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.floatbar.FloatbarViewModel
import taldeto.fast.feature.floatbar.PluginUiData
import taldeto.fast.feature.floatbar.floatbarState
import taldeto.fast.feature.floatbar.floatbarStateFlow
import taldeto.fast.feature.floatbar.util.FloatbarClipboardManager
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin

/**
 * The floating toolbar body. Collapsed it is the draggable ball's face; expanded it is the island:
 * the first toolbar's plugins, the built-in AI explain and translate entries and the menu entry in
 * rows of four, with the opened block below.
 */
@Composable
fun FloatBar(
    windowManager: ComposeFloatingWindowManager,
    model: FloatbarViewModel,
    modifier: Modifier = Modifier,
    expanded: Boolean? = false,
    size: Float = 48f,
) {
    // Collected as Compose state, so every change to the floatbar state recomposes this body,
    // whether it shows the ball or the island.
    val state by floatbarStateFlow.collectAsState()
    // expanded is nullable and null is treated like false, so only an explicit true draws the
    // island.
    if (expanded != true) {
        val context = LocalContext.current
        // remember keeps the icon across recompositions, so the package manager is not asked again
        // on every state change.
        val appIcon = remember { context.packageManager.getApplicationIcon(context.applicationInfo) }
        // Any plugin in Preparing or Processing counts, while Success, Failed or an empty map
        // leave the ball plain. Example: states {a: Success, b: Processing} give true and show the
        // ring.
        val running = state.pluginStates.values.any { it == ExecuteState.Preparing || it == ExecuteState.Processing }
        // draggableWindow is applied to the ball only, so the collapsed window can be dragged
        // while the island body has no drag modifier.
        Box(modifier = modifier.size(size.dp).draggableWindow(windowManager), contentAlignment = Alignment.Center) {
            DrawableIcon(drawable = appIcon, size = size)
            if (running) {
                // Drawn after the icon inside the same Box and at the same size, so the ring sits
                // on top of the icon.
                CircularProgressIndicator(modifier = Modifier.size(size.dp), color = Color.White, strokeWidth = 2.dp)
            }
        }
        // Returning early keeps the island's effect, scope and callbacks out of composition while
        // collapsed.
        return
    }

    // The island window covers the whole screen, so once the view model hides the toolbar (outside
    // tap, auto-hide, image capture) the window is switched back to the ball.
    LaunchedEffect(state.isVisible) {
        // Keyed on isVisible, the effect reruns only when visibility flips, and only the false
        // case writes. Becoming visible again leaves floatbarExpanded untouched.
        if (!state.isVisible) floatbarState.update { it.copy(floatbarExpanded = false) }
    }
    // The paste callback needs a scope bound to this composable, because the clipboard read
    // suspends and a click handler cannot.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Rebuilt on every recomposition from the current state. collapse and paste are always passed
    // as false, pinned is the inverse of autoHideEnabled, and clear is true exactly when no text
    // is selected.
    val actionState = ActionState(
        pinned = !state.autoHideEnabled,
        collapse = false,
        paste = false,
        clear = state.selectedText.isEmpty(),
        onPinnedChanged = { pinned -> floatbarState.update { it.copy(autoHideEnabled = !pinned) } },
        onCollapseRequest = { floatbarState.update { it.copy(floatbarExpanded = false) } },
        onPasteRequest = {
            scope.launch {
                // runCatching turns a failed clipboard read into a log line instead of an
                // exception in the launched coroutine. The selected text is replaced only on
                // success.
                runCatching { FloatbarClipboardManager.readSuspend() }
                    .onSuccess { text -> floatbarState.update { it.copy(selectedText = text) } }
                    .onFailure { error("Read clipboard failed: ${it.message}", "FloatBar") }
            }
        },
        onClearRequest = { floatbarState.update { it.copy(selectedText = "") } },
    )

    // The whole island scrolls, so a long plugin list plus open blocks stays reachable.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        // Only one of menu, guide and grid is drawn. The menu wins when both showMenu and
        // showAccessibilityGuide are set.
        when {
            state.showMenu -> MenuBarCard(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.floatbar_menu),
                onCloseRequest = { floatbarState.update { it.copy(showMenu = false) } },
                actionState = actionState,
            ) {
                Column(modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 44.dp, bottom = 8.dp)) {
                    MenuEntry(Lucide.House, stringResource(R.string.floatbar_menu_open_app), FloatbarViewModelAction(model, 3))
                    // Read from FloatbarManager each time the menu composes. The label offers
                    // turning the ball off when it is on, and on when it is off.
                    val ballOn = FloatbarManager.getGlobalConfig().persistentBallEnabled
                    MenuEntry(
                        Lucide.Power,
                        stringResource(if (ballOn) R.string.floatbar_menu_ball_off else R.string.floatbar_menu_ball_on),
                        FloatbarViewModelAction(model, 4)
                    )
                }
            }

            // Opening settings also calls hideToolbar on the view model. Dismissing only clears
            // the guide flag, so the grid comes back.
            state.showAccessibilityGuide -> AccessibilityGuideCard(
                onOpenSettings = {
                    AccessibilityController.openAccessibilitySettings(context)
                    model.hideToolbar()
                },
                onDismiss = { floatbarState.update { it.copy(showAccessibilityGuide = false) } },
            )

            else -> {
                // Three fixed entries follow the user's plugins: AI explain, translate, and null
                // for the menu. Example: 5 plugins give 8 items, which is two full rows of four.
                val items = state.plugins + listOf(PluginUiData.BuildInAIFeaturesPlugin, PluginUiData.BuildInTranslatePlugin, null)
                // chunked leaves a shorter last row. Example: 6 plugins give 9 items, in rows of
                // 4, 4 and 1.
                items.chunked(4).forEach { row ->
                    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                        row.forEach { item -> FloatBarItem(item, model, state.pluginDisplayStyle, state.pluginStates) }
                        // Pads a short row with 56.dp spacers, the width of one cell (40 + 16 in
                        // PluginItemLayout), so SpaceEvenly puts its cells in the same columns as
                        // a full row. Example: a row of 1 gets 3 spacers.
                        repeat(4 - row.size) { Spacer(Modifier.width(56.dp)) }
                    }
                }
            }
        }
        // These blocks are drawn below whichever card was chosen above, and both can be open at
        // once.
        if (state.showAiFeaturesBlock) {
            MenuBarCard(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                title = stringResource(R.string.floatbar_ai_explain),
                onCloseRequest = { floatbarState.update { it.copy(showAiFeaturesBlock = false) } },
                actionState = actionState,
            ) {
                Box(Modifier.padding(top = 36.dp)) { AiExplainComponent() }
            }
        }
        if (state.showTranslateBlock) {
            MenuBarCard(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                title = stringResource(R.string.translate),
                onCloseRequest = { floatbarState.update { it.copy(showTranslateBlock = false) } },
                actionState = actionState,
            ) {
                Box(Modifier.padding(top = 36.dp)) { TranslateComponent() }
            }
        }
    }
}

/**
 * One grid cell: a user plugin runs on the selected text; the built-in entries open their block;
 * null is the menu entry.
 */
@Composable
private fun FloatBarItem(
    item: PluginUiData?,
    model: FloatbarViewModel,
    displayStyle: FloatingIslandPluginDisplayStyle,
    pluginStates: Map<String, ExecuteState>,
) {
    // Every cell uses a 40 icon, which makes the cell 56.dp wide in PluginItemLayout and matches
    // the spacer width used in FloatBar.
    val size = 40f
    when (item) {
        is PluginUiData.UserPlugin -> PluginItemLayout(item.plugin.pluginName, displayStyle, size) {
            // The run state is looked up by pluginId. A plugin with no entry gets null and no
            // overlay.
            PluginIconButton(
                item.plugin,
                item.icon,
                pluginStates[item.plugin.pluginId],
                { model.executePluginWithLifecycle(item) },
                Modifier,
                size
            )
        }

        PluginUiData.BuildInAIFeaturesPlugin -> PluginItemLayout(stringResource(R.string.floatbar_ai_explain), displayStyle, size) {
            BuiltInIcon(Lucide.Sparkles, size) {
                // Toggles only its own block and closes the menu so the grid returns. The
                // translate block is left as it is.
                floatbarState.update { it.copy(showAiFeaturesBlock = !it.showAiFeaturesBlock, showMenu = false) }
            }
        }

        PluginUiData.BuildInTranslatePlugin -> PluginItemLayout(stringResource(R.string.translate), displayStyle, size) {
            BuiltInIcon(Lucide.Languages, size) {
                floatbarState.update { it.copy(showTranslateBlock = !it.showTranslateBlock, showMenu = false) }
            }
        }

        null -> PluginItemLayout(stringResource(R.string.floatbar_menu), displayStyle, size) {
            // Only sets showMenu. The menu card's close callback clears it, and so does tapping
            // either built-in entry.
            BuiltInIcon(Lucide.Ellipsis, size) { floatbarState.update { it.copy(showMenu = true) } }
        }
    }
}

/**
 * A translucent rounded tile with a white icon at half the cell size, for example 20 in a 40 cell.
 */
@Composable
private fun BuiltInIcon(vector: ImageVector, size: Float, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(size.dp)
            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        VectorIcon(vector = vector, size = size * 0.5f, tint = Color.White)
    }
}

/**
 * clickable comes before padding, so the whole padded row takes taps, not just the icon and label.
 */
@Composable
private fun MenuEntry(vector: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VectorIcon(vector = vector, size = 18f)
        Text(label, modifier = Modifier.padding(start = 12.dp), fontSize = 14.sp)
    }
}

/**
 * A plugin's icon (or its first letter when it has none) with the run state drawn over it: a
 * spinner while preparing or processing, a check on success, a cross on failure.
 */
@Composable
fun PluginIconButton(
    plugin: LocalPlugin,
    icon: Drawable?,
    executeState: ExecuteState?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Float,
) {
    // The click handler is on the outer box, and the spinner and badges add none, so taps over
    // them still reach onClick.
    Box(modifier = modifier.size(size.dp).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        if (icon != null) {
            DrawableIcon(drawable = icon, shape = RoundedCornerShape(12.dp), size = size)
        } else {
            // take(1) on an empty name gives an empty string instead of throwing.
            TextIcon(size = size, tint = Color.White, text = plugin.pluginName.take(1))
        }
        // Preparing and Processing are matched as values, Success and Failed with is. null and any
        // other state draw nothing over the icon.
        when (executeState) {
            ExecuteState.Preparing, ExecuteState.Processing ->
                CircularProgressIndicator(modifier = Modifier.size(size.dp), color = Color.White, strokeWidth = 2.dp)

            is ExecuteState.Success -> StateBadge(Lucide.Check, Color(0xFF2E7D32), size)
            is ExecuteState.Failed -> StateBadge(Lucide.X, Color(0xFFC62828), size)
            else -> {}
        }
    }
}

@Composable
private fun StateBadge(vector: ImageVector, color: Color, size: Float) {
    // Covers the whole icon with the same 12.dp corners at 0.85 alpha, so the result mostly hides
    // the icon until the state changes.
    Box(
        modifier = Modifier.size(size.dp).background(color.copy(alpha = 0.85f), RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        VectorIcon(vector = vector, size = size * 0.5f, tint = Color.White)
    }
}

/**
 * A grid cell: the icon content, with the label under it unless the style is icon only.
 */
@Composable
fun PluginItemLayout(
    label: String,
    displayStyle: FloatingIslandPluginDisplayStyle,
    size: Float,
    content: @Composable () -> Unit,
) {
    // One semantics node per cell, so the label belongs to its icon's button.
    Column(
        modifier = Modifier.width((size + 16).dp).semantics(mergeDescendants = true) {},
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
        // Any style other than ICON_AND_NAME shows the icon alone. The cell width stays size + 16
        // either way, and a long label is cut to one line with an ellipsis.
        if (displayStyle == FloatingIslandPluginDisplayStyle.ICON_AND_NAME) {
            Spacer(Modifier.height(6.dp))
            Text(
                label,
                color = Color.White,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Shown in the island while the accessibility service is off: it reads the selected text and
 * takes the screenshots of image plugins.
 */
@Composable
fun AccessibilityGuideCard(
    onOpenSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    // A translucent rounded panel holding a title, an explanation line and two buttons aligned to
    // the end.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(18.dp))
            .padding(14.dp)
    ) {
        Text(stringResource(R.string.floatbar_accessibility_guide_title), color = Color.White, fontSize = 15.sp)
        Text(
            stringResource(R.string.permission_available_accessibility),
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 4.dp)
        )
        // Dismiss comes first and open settings last. The open button is drawn on a white
        // circle-shaped background with black text.
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.floatbar_accessibility_guide_dismiss), color = Color.White) }
            TextButton(
                onClick = onOpenSettings,
                modifier = Modifier.background(Color.White, CircleShape)
            ) { Text(stringResource(R.string.floatbar_accessibility_guide_open), color = Color.Black) }
        }
    }
}
