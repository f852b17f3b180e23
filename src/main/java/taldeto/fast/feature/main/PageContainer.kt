/*
 * Builds the main screen: a swipeable pager of pages, a row of tab chips at the bottom, an input
 * bar between them, and optional history, engine-chooser and voice overlays. MainViewModel's panel
 * item list and selected type drive both the chip row and the pager. Choosing a chip moves the
 * pager, and swiping the pager updates the selection in the view model. PageContainer places the
 * content, the input bar and the chip row with ConstraintLayout. The input bar picks its trailing
 * icon from the selected tab, the current text and the task and voice states.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.composables.icons.lucide.ArrowUp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X
import taldeto.android.util.Language
import taldeto.android.util.getSavedLanguage
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.EngineChooserDialog
import taldeto.fast.component.IconContent
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.main.component.ContentState
import taldeto.fast.feature.main.component.InputBarFrame
import taldeto.fast.feature.main.component.TrailIconType
import taldeto.fast.feature.main.component.VoiceInputButton
import taldeto.fast.feature.main.pages.HomepagePage
import taldeto.fast.feature.main.pages.PluginPage
import taldeto.fast.feature.main.pages.TaskPage
import taldeto.fast.feature.main.pages.translatePage
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.PluginPageCustomizeSheetContent
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.voice.VoiceViewModel
import taldeto.fast.plugin.LocalPickerViewModel

/**
 * Height of each tab chip in dp.
 */
val itemSize = 30f
/**
 * Applied as bottom padding (in dp) to chip labels. It is read once when the top-level value is
 * first initialized, so a language change after that is not picked up.
 */
val zhTextTopPadding = if (getSavedLanguage() == Language.ZH) 2 else 0

/**
 * Shows one page per panel item in a HorizontalPager and keeps the pager and MainViewModel's
 * selected type in step in both directions. A guard flag stops a pager jump caused by a selection
 * change from being reported back as a user swipe.
 */
@Composable
internal fun ContentBlock(
    modifier: Modifier,
    mainVm: MainViewModel,
    pluginVm: PluginViewModel,
    historyVm: HistoryViewModel,
    homepageVm: HomepageViewModel,
    customizeVm: CustomizeViewModel?,
    activity: AppCompatActivity?,
    translateVm: TranslateViewModel?,
    customizeHomepageVm: PluginPageCustomizeViewModel,
    taskVm: TaskViewModel,
    pickerVm: LocalPickerViewModel,
) {
    // When there is no customize view model, this falls back to false. It is passed to
    // PluginPageSection as its ready flag, where true shows the loading text.
    val loading = customizeVm?.isLoading?.collectAsState()?.value ?: false
    val list = mainVm.panelItemsFlow.collectAsState()
    val selectedType = mainVm.selectedTypeFlow.collectAsState()

    // This is the pager index of the selected type. If the type is not in the list, indexOfFirst
    // gives -1 and it becomes page 0. For example, with [Homepage, Task, Plugin] and Plugin
    // selected, the index is 2. It is recomputed whenever the list or the selection changes.
    val selectedIndex = remember(list.value, selectedType.value) {
        list.value.indexOfFirst { it.type == selectedType.value }.coerceAtLeast(0)
    }
    // initialPage is used only when the state is first created; later selection changes reach the
    // pager through the effect below. The page count lambda reads the list size, so the page count
    // follows the list.
    val pagerState = rememberPagerState(initialPage = selectedIndex) {
        list.value.size
    }
    // true while the pager is moved to follow the selected item, so that the move is not reported back
    val syncingSelection = remember { mutableStateOf(false) }
    // Restarts on every change of selection or list. scrollToPage jumps without animation, and it
    // is skipped when the pager is already on the right page.
    LaunchedEffect(selectedIndex, list.value) {
        if (pagerState.currentPage != selectedIndex) {
            syncingSelection.value = true
            pagerState.scrollToPage(selectedIndex)
            syncingSelection.value = false
        }
    }
    // Keyed on the pager state, so a single collector runs for the life of that state.
    // snapshotFlow emits the current page and then each later change.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (!syncingSelection.value) {
                // getOrNull covers a page index left over after the list shrank. In that case the
                // type is null and nothing is reported.
                val type = list.value.getOrNull(page)?.type
                // Reporting only a changed type avoids writing back the selection the view model
                // already holds.
                if (type != null && type != selectedType.value) {
                    mainVm.setSelectedType(type)
                }
            }
        }
    }
    HorizontalPager(
        state = pagerState,
        modifier = modifier.padding(bottom = 0.dp)
    ) { page ->
        when (list.value.getOrNull(page)?.type) {
            // Any other type, and a null type for a page past the list's end, falls through to the
            // plugin page.
            ControlPanelItemType.Homepage -> HomepagePage(mainVm, homepageVm)
            ControlPanelItemType.Task -> TaskPage(taskVm, pickerVm)
            ControlPanelItemType.Translate -> translatePage(mainVm, translateVm)
            else -> PluginPageSection(loading, pluginVm, activity, customizeHomepageVm)
        }
    }
}

/**
 * Horizontal row of tab chips, one per panel item, with the selected type highlighted. When an
 * activity is present, a settings chip is added at the end. Taps and long presses are passed up
 * with the item's type.
 */
@Composable
private fun ControlPanelList(
    activity: AppCompatActivity?,
    modifier: Modifier,
    vm: MainViewModel,
    onItemClick: (ControlPanelItemType) -> Unit,
    onLongClick: (ControlPanelItemType) -> Unit
) {
    val list = vm.panelItemsFlow.collectAsState()
    val selectedType = vm.selectedTypeFlow.collectAsState()
    LazyRow(
        modifier
            .fillMaxWidth()
            .padding(10.dp, 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each chip carries its item's type as data, so both callbacks receive that type directly.
        items(list.value) {
            ControlPanelItem(
                modifier = Modifier,
                text = it.showName,
                data = it.type,
                selected = it.type == selectedType.value,
                onClick = onItemClick,
                onLongClick = onLongClick
            )
        }
        // The trailing item opens the settings: the user's avatar, or the app picture.
        if (activity != null) {
            // Shown only when an activity is available, because the settings item needs it.
            item { ControlPanelSettingsItem(vm, activity) }
        }
    }
}

/**
 * Generic pill-shaped chip. The data value is handed back unchanged to onClick or onLongClick,
 * which lets the same chip serve any key type. Selection swaps the background to the primary color
 * and the icon and text to contrasting colors. The icon comes from a tinted drawable resource, a
 * vector, or both, as given.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun <T> ControlPanelItem(
    modifier: Modifier,
    text: String,
    iconRes: Int? = null,
    icon: ImageVector? = null,
    data: T,
    selected: Boolean,
    onClick: (T) -> Unit,
    onLongClick: (T) -> Unit = {}
) {
    Row(
        modifier
            .height(itemSize.dp)
            .background(
                if (selected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                RoundedCornerShape(18.dp)
            )
            .padding(horizontal = 10.dp)
            .combinedClickable(
                onLongClick = { onLongClick(data) },
                onClick = { onClick(data) }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A drawable is loaded and tinted only when a resource id is given; otherwise null is
        // passed along with the vector.
        IconContent(
            Modifier.padding(end = 2.dp),
            drawable = iconRes?.let { loadTintedDrawable(it) },
            vector = icon,
            iconSize = 16f,
            tint = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
        )
        // Bottom padding from zhTextTopPadding; it is 0 except when the saved language is ZH.
        Text(
            text, Modifier.padding(bottom = zhTextTopPadding.dp),
            color = if (selected) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
        )
    }
}

/**
 * Shows EngineChooserDialog while the customize view model's loading flag is true. Choosing an
 * engine saves it as the default and then clears the flag; dismissing only clears it. The input
 * bar's engine tap sets the flag.
 */
@Composable
fun EngineChooserSection(
    customizeHomepageVm: PluginPageCustomizeViewModel
) {
    val engine = customizeHomepageVm.selectedEngineFlow.collectAsState().value
    // The view model's loading flag is the chooser's visibility.
    val customizeEngineChooser = customizeHomepageVm.loadingFlow.collectAsState().value
    if (customizeEngineChooser) {
        // Collected only inside the branch, so the engine list is observed only while the dialog
        // is visible.
        val engines = customizeHomepageVm.enginesFlow.collectAsState().value
        EngineChooserDialog(
            engines = engines,
            info = engine,
            onSelected = {
                customizeHomepageVm.updateDefaultEngine(it.engineInfo)
                customizeHomepageVm.loading.value = false
            },
            onDismissRequest = { customizeHomepageVm.loading.value = false }
        )
    }
}

/**
 * History overlay: a bottom-aligned, scrollable column of past entries in reverse of the flow's
 * order, followed by a "view all" chip. It scrolls to the end whenever the list grows.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HistoryArea(
    historyVm: HistoryViewModel,
    mainVm: MainViewModel,
) {
    val list = historyVm.historyFlow.collectAsState()
    val scrollState = rememberScrollState()
    // Remembers the last seen size, so that only growth triggers the scroll. Removing entries
    // leaves the scroll position alone.
    var lastSize by remember { mutableIntStateOf(0) }
    val context = LocalContext.current

    // Keyed on the size, so edits that keep the count do not rerun this effect.
    LaunchedEffect(list.value.size) {
        if (list.value.size > lastSize) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
        lastSize = list.value.size
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // After reversing, index 0 is the top row. With four entries, the rows get alpha 0.7,
        // 0.775, 0.85 and 0.925. The last row never reaches full opacity, because index is always
        // less than size.
        list.value.reversed().forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp, 4.dp)
                    // earlier entries fade out, down to 70% opacity
                    .alpha(1f - (1 - index.toFloat() / list.value.size) * 0.3f)
                    .combinedClickable(
                        // A long press puts the entry's text in the input to edit it; a tap runs
                        // the entry's plugin on its text again.
                        onLongClick = HistoryEditAction(historyVm, item, mainVm),
                        onClick = HistoryActionTask(historyVm, item, 0)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // DrawableIcon shows the entry's own icon; the text beside it is the entry's last
                // input, ellipsized after two lines.
                DrawableIcon(drawable = item.icon)
                Text(
                    item.recentExecute.input,
                    Modifier
                        .weight(1f)
                        .padding(10.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Close button for this single entry, handled by HistoryActionTask with the entry
                // and code 1.
                IconButton(HistoryActionTask(historyVm, item, 1), Modifier.size(18.dp)) {
                    Icon(Lucide.X, contentDescription = null)
                }
            }
        }
        // The "view all" chip is built from the context instead of an entry. Its label fills the
        // string's format argument with the number of entries currently loaded.
        Row(
            Modifier
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f), RoundedCornerShape(20.dp))
                .clip(shape = RoundedCornerShape(20.dp))
                .clickable(onClick = HistoryActionTask(historyVm, context, 2))
                .padding(14.dp, 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                context.getString(R.string.fab_menu_item_view_all, list.value.size),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Input bar for ConstraintLayout, defined as a scope extension so it can call constrainAs. The
 * voice view model's state chooses the content mode, and recording wins if it is both recording
 * and processing. Text edits go to MainViewModel's search field. Submitting parses a task on the
 * Task tab and runs a plugin keyboard search on any other tab. The engine badge is shown only on
 * the Homepage tab, and tapping it sets the flag that opens EngineChooserSection.
 */
@Composable
internal fun ConstraintLayoutScope.InputBar(
    focusRequester: FocusRequester,
    inputBarRef: ConstrainedLayoutReference,
    panelRef: ConstrainedLayoutReference,
    input: TextFieldValue,
    enterMsg: AnnotatedString,
    forceEnBoard: Boolean,
    vm: MainViewModel,
    historyVm: HistoryViewModel,
    pluginVm: PluginViewModel,
    selected: ControlPanelItemType,
    taskVm: TaskViewModel,
    llmLoading: Boolean,
    aiModelVm: LlmViewModel,
    processing: Boolean,
    engineApi: WrappedEngineInfo?,
    customizeVm: PluginPageCustomizeViewModel,
    voiceVm: VoiceViewModel
) {
    val voiceState = voiceVm.state.collectAsState().value
    val inputState = when {
        voiceState.isRecording -> ContentState.RecordingAudio
        voiceState.isProcessing -> ContentState.ParsingTask
        else -> ContentState.Input
    }
    // This constrains the input bar so its bottom sits on the top of the control panel row.
    val modifier = Modifier
        .constrainAs(inputBarRef) {
            bottom.linkTo(panelRef.top)
        }
        .navigationBarsPadding()
        .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 8.dp)
        .heightIn(min = 60.dp)
        .fillMaxWidth()

    // Arguments are positional, so their order must match InputBarFrame's parameter list.
    InputBarFrame(
        focusRequester,
        modifier,
        forceEnBoard,
        enterMsg,
        input,
        inputState,
        { vm.searchFieldState.value = it },
        { query ->
            if (selected == ControlPanelItemType.Task) taskVm.parseTask() else pluginVm.keyboardSearch(query.text)
        },
        { TrailIcon(input, selected, processing, llmLoading, aiModelVm, vm, historyVm, taskVm, voiceVm) },
        if (selected == ControlPanelItemType.Homepage) engineApi else null,
        { customizeVm.loading.value = true }
    )
}

/**
 * Chooses and draws the trailing icon of the input bar. Tab kinds are matched by
 * ControlPanelItemType's ordinal, so reordering that enum's entries changes which tab gets which
 * icon. Ordinals above 3 give null.
 */
@Composable
internal fun TrailIcon(
    input: TextFieldValue,
    selected: ControlPanelItemType,
    processing: Boolean,
    llmLoading: Boolean,
    aiModelVm: LlmViewModel,
    vm: MainViewModel,
    historyVm: HistoryViewModel,
    taskVm: TaskViewModel,
    voiceVm: VoiceViewModel,
) {
    val hasInput = input.text.isNotEmpty()
    val historyVisible = historyVm.showHistory.collectAsState().value
    // the first two item types share the history action, the third is the task type
    val trailType = when (selected.ordinal) {
        0, 1 -> if (hasInput) TrailIconType.CLEAR else TrailIconType.HISTORY
        // On the task tab, a running parse takes priority over input. With processing true, the
        // spinner shows even when text is present.
        2 -> when {
            processing -> TrailIconType.PROCESSING
            hasInput -> TrailIconType.SEND_TASK
            else -> TrailIconType.ADD_TASK
        }

        // With an empty field this gives null, which reaches the final branch with no drawable and
        // no vector.
        3 -> if (hasInput) TrailIconType.CLEAR else null
        else -> null
    }
    when (trailType) {
        // The spinner has no click handler, so nothing can be triggered while a parse is running.
        TrailIconType.PROCESSING -> {
            CircularProgressIndicator(
                Modifier
                    .padding(end = 18.dp)
                    .size(23.dp),
                color = MaterialTheme.colorScheme.onSurface,
                strokeWidth = 2.dp
            )
        }

        // Round send button; a tap parses the current input as a task, just like submitting from
        // the keyboard.
        TrailIconType.SEND_TASK -> {
            Box(
                modifier = Modifier
                    .padding(end = 14.dp)
                    .size(32.dp)
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colorScheme.primary)
                    .clickable { taskVm.parseTask() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Lucide.ArrowUp,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }

        // The overlay's current visibility is passed as enabled, so the icon reflects whether the
        // history is open.
        TrailIconType.HISTORY -> {
            IconContent(
                Modifier
                    .padding(end = 18.dp)
                    .clickable {
                        // Flips the overlay; opening it reloads the history.
                        historyVm.showHistory.value = !historyVm.showHistory.value
                        if (historyVm.showHistory.value) historyVm.loadHistory()
                    },
                vector = trailType.icon,
                iconSize = 26f,
                enabled = historyVisible
            )
        }

        else -> {
            // Covers CLEAR, ADD_TASK and the null case. Clearing sets a fresh TextFieldValue,
            // which also resets the cursor and selection, not only the text.
            IconContent(
                modifier = Modifier
                    .padding(end = 18.dp)
                    .clickable {
                        when (trailType) {
                            TrailIconType.ADD_TASK -> taskVm.addTask()
                            else -> vm.searchFieldState.value = TextFieldValue()
                        }
                    },
                drawable = trailType?.iconRes?.let { loadTintedDrawable(it) },
                vector = trailType?.icon,
                iconSize = 26f,
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

/**
 * Root of the main screen. The engine chooser dialog sits outside the layout, and the voice button
 * is added after it. Inside, the content box runs from the top down to the input bar and fills
 * that space. The chip row is pinned to the bottom, with the input bar resting on it. imePadding
 * shrinks the whole layout when the keyboard opens, so the input bar stays above it.
 */
@Composable
fun PageContainer(
    mainVm: MainViewModel,
    homepageVm: HomepageViewModel,
    pluginVm: PluginViewModel,
    historyVm: HistoryViewModel,
    customizeVm: CustomizeViewModel?,
    translateVm: TranslateViewModel?,
    customizeHomepageVm: PluginPageCustomizeViewModel,
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
    qaVm: LlmViewModel,
    integratedVoiceVm: VoiceViewModel,
    activity: MainActivity?
) {
    EngineChooserSection(customizeHomepageVm)
    ConstraintLayout(
        Modifier
            .fillMaxSize()
            .imePadding()
    ) {
        // References for the three constrained children: the content, the input bar and the chip
        // row.
        val (contentRef, inputBarRef, panelRef) = createRefs()
        val focusRequester = remember { FocusRequester() }
        val input = mainVm.searchFieldFlow.collectAsState().value
        val enterMsg = mainVm.selectedLabel.collectAsState().value
        val forceEnBoard = mainVm.forceEnBoardFlow.collectAsState().value
        val selected = mainVm.selectedTypeFlow.collectAsState().value
        val historyVisible = historyVm.showHistory.collectAsState().value
        val llmLoading = qaVm.loadingFlow.collectAsState().value
        val processing = taskVm.isParsing.collectAsState().value
        val engine = customizeHomepageVm.selectedEngineFlow.collectAsState().value
        val keyboardController = LocalSoftwareKeyboardController.current
        // Each refocus event from the plugin view model puts focus back on the input.
        LaunchedEffect(Unit) {
            // Keyed on Unit, so one collector lives for as long as this layout stays composed.
            pluginVm.refocusEvents.collect(PageContainerFocusCollector(focusRequester, keyboardController))
        }

        Box(
            Modifier.constrainAs(contentRef) {
                top.linkTo(parent.top)
                bottom.linkTo(inputBarRef.top)
                // fillToConstraints makes the content exactly as tall as the gap between the top
                // and the input bar.
                height = Dimension.fillToConstraints
            }
        ) {
            ContentBlock(
                Modifier.fillMaxSize(),
                mainVm, pluginVm, historyVm, homepageVm, customizeVm, activity,
                translateVm, customizeHomepageVm, taskVm, pluginPickerVm
            )
            // History is placed after ContentBlock in the same Box, so it is drawn on top of the
            // current page.
            if (historyVisible) {
                HistoryArea(historyVm, mainVm)
            }
        }
        ControlPanelList(
            activity,
            Modifier.constrainAs(panelRef) {
                bottom.linkTo(parent.bottom)
            },
            mainVm,
            { mainVm.setSelectedType(it) },
            // A long press on the Plugins tab opens its customize sheet.
            { if (it == ControlPanelItemType.Plugin) customizeHomepageVm.setShowBackground(true) }
        )
        // The LLM view model is passed as aiModelVm, and the task parse state as processing.
        InputBar(
            focusRequester, inputBarRef, panelRef, input, enterMsg, forceEnBoard, mainVm, historyVm,
            pluginVm, selected, taskVm, llmLoading, qaVm, processing, engine, customizeHomepageVm,
            integratedVoiceVm
        )
    }
    VoiceInputButton(integratedVoiceVm)
}

/**
 * Plugin tab page. The customize sheet content is always composed. While ready is true, a centered
 * loading label replaces the plugin page. Without an activity, only the sheet content is composed.
 */
@Composable
internal fun PluginPageSection(
    ready: Boolean,
    pluginVm: PluginViewModel,
    activity: AppCompatActivity?,
    customizeVm: PluginPageCustomizeViewModel
) {
    PluginPageCustomizeSheetContent(customizeVm, 1f)
    if (ready) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.label_loading))
        }
    } else {
        // PluginPage is composed only when an activity exists, because it needs one.
        activity?.let { PluginPage(pluginVm, customizeVm, it) }
    }
}
