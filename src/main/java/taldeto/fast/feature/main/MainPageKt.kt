/*
 * Builds the main screen: a horizontal pager of tab pages stacked above a scrollable row of tab
 * chips, with a plugin chooser and a homepage customisation sheet composed alongside. The tab list
 * from mainVm.tabListState drives both the pager's page count and the chip row, so both show the
 * same tabs in the same order. Tapping a chip goes to mainVm.select, and the two effects in
 * ContentBlock keep the pager and the selection in step. Each page is either the homepage or a
 * plugin panel, and a plugin panel shows a read-only notice, the execution history or the plugin
 * page.
 */
package taldeto.fast.feature.main

import android.annotation.SuppressLint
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import taldeto.android.util.Language
import taldeto.android.util.currentLanguage
import taldeto.fast.component.EngineChooser
import taldeto.fast.component.Icon
import taldeto.fast.ext.loadDrawable
import taldeto.fast.feature.main.component.PluginPage
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.CustomizeHomepageSheet
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.plugin.LocalPickerViewModel
import taldeto.fast.release.R

@Composable
fun MainPage(
    mainVm: MainViewModel,
    homepageVm: HomepageViewModel,
    pluginVm: PluginViewModel,
    customizeVm: CustomizeViewModel?,
    translateVm: TranslateViewModel?,
    customizeHomepageVm: CustomizeHomepageViewModel,
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
    activity: AppCompatActivity,
) {
    DefaultPluginPicker(customizeHomepageVm)
    CustomizeHomepageSheet(customizeHomepageVm, 1f)

    // The content is linked from the parent top down to the panel's top with fillToConstraints, so
    // the pager gets exactly the height left above the chip row. imePadding shrinks the whole
    // layout while the keyboard is open, which keeps the panel above it.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
    ) {
        val (content, panel) = createRefs()
        ContentBlock(
            Modifier.constrainAs(content) {
                top.linkTo(parent.top)
                bottom.linkTo(panel.top)
                height = Dimension.fillToConstraints
            },
            mainVm, pluginVm, homepageVm, customizeVm, activity, translateVm,
            customizeHomepageVm, taskVm, pluginPickerVm,
        )
        // No longClick is passed, so the default no-op applies and long-pressing a chip does
        // nothing on this screen.
        ControlPanel(
            activity,
            Modifier.constrainAs(panel) { bottom.linkTo(parent.bottom) },
            mainVm,
            { mainVm.select(it) },
        )
    }
}

@Composable
fun DefaultPluginPicker(customizeHomepageVm: CustomizeHomepageViewModel) {
    val plugin by customizeHomepageVm.selectedEngineState.collectAsState()
    val isLoading by customizeHomepageVm.isLoadingState.collectAsState()
    // The chooser is composed only while isLoadingState is true; otherwise this returns before
    // reading the engine list.
    if (!isLoading) return
    val list by customizeHomepageVm.engineListState.collectAsState()
    // Selecting and dismissing go through pickerOnSelect and pickerOnDismiss on the lambda's
    // argument, each receiving customizeHomepageVm.
    EngineChooser(list, plugin, { it.pickerOnSelect(customizeHomepageVm) }) {
        it.pickerOnDismiss(customizeHomepageVm)
    }
}

@Composable
private fun ContentBlock(
    modifier: Modifier,
    mainVm: MainViewModel,
    pluginVm: PluginViewModel,
    homepageVm: HomepageViewModel,
    customizeVm: CustomizeViewModel?,
    activity: AppCompatActivity,
    translateVm: TranslateViewModel?,
    customizeHomepageVm: CustomizeHomepageViewModel,
    taskVm: TaskViewModel,
    pluginPickerVm: LocalPickerViewModel,
) {
    val showHistory by pluginVm.historyVisibleState.collectAsState()
    val recentExecuteSize by pluginVm.recentExecuteChange.collectAsState()
    // This falls back to false when customizeVm or its read-only state is null, so without that
    // view model plugin pages are never shown as read-only.
    val editRead = customizeVm?.readOnlyState?.collectAsState()?.value ?: false

    val mainTabs by mainVm.tabListState.collectAsState()
    // The page count is read through a lambda, so it follows mainTabs.size when the list changes
    // instead of staying fixed at its first value.
    val pagerState = rememberPagerState { mainTabs.size }
    // This is keyed on mainTabs, so it restarts whenever the tab list changes. The sync effect
    // below is keyed on pagerState and mainTabs, so it also restarts with the current list.
    LaunchedEffect(mainTabs) { contentPagerEffect(pagerState, mainTabs) }
    LaunchedEffect(pagerState, mainTabs) { contentPagerSync(pagerState, mainVm, mainTabs) }
    // The page index goes straight into mainTabs; it stays in range because the pager's page count
    // is that same list's size.
    HorizontalPager(pagerState, modifier.padding(bottom = 0.dp)) { page ->
        when (mainTabs[page]) {
            ControlPanelItemType.Homepage -> Homepage(
                customizeHomepageVm, mainVm, homepageVm, translateVm, taskVm, pluginPickerVm, activity
            )
            else -> PluginPanelContent(editRead, showHistory, pluginVm, activity, customizeHomepageVm)
        }
    }
}

@SuppressLint("ComposeContentEmitterDetector")
@Composable
fun HistoryArea(pluginVm: PluginViewModel) {
    val recentExecute by pluginVm.recentExecuteState.collectAsState()
    val scroll = rememberScrollState()
    // This is keyed on the list, so historyScrollEffect runs again with the shared scroll state
    // each time the history changes.
    LaunchedEffect(recentExecute) { historyScrollEffect(scroll) }
    // Arrangement.Bottom pins a short history to the bottom of the page, next to the control
    // panel.
    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(scroll),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rows are drawn in reverse, so the last entry of recentExecute is at the top. Alpha is 1
        // - (1 - index/size) * 0.3. With 5 entries, row 0 gets 0.7, row 2 gets 0.82 and row 4 gets
        // 0.94, so opacity rises toward the bottom and never reaches 1. An empty list draws no
        // rows, so the division by size never runs.
        recentExecute.reversed().forEachIndexed { index, each ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 4.dp)
                    // earlier entries are drawn more transparent
                    .alpha(1f - (1 - index.toFloat() / recentExecute.size) * 0.3f)
                    .clickable { historyItemClick(pluginVm, each) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(drawable = each.icon, original = true)
                Text(each.plugin.name, Modifier
                    .fillMaxWidth()
                    .padding(10.dp))
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The background sits between two paddings. The top 4dp gap lies outside the pill,
            // while the horizontal 10dp lies inside it and is part of the tap area.
            val style =
                Modifier
                    .wrapContentSize()
                    .padding(top = 4.dp)
                    .background(
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                        RoundedCornerShape(20.dp)
                    )
                    .padding(horizontal = 10.dp)
                    .clickable { historyClearClick(pluginVm) }
            // The label puts the number of history entries before the clear text, for example 3
            // followed by the string resource.
            Text("${recentExecute.size} ${stringResource(id = R.string.command_list_clear)}", style, fontSize = 12.sp)
        }
    }
}

@Composable
private fun ControlPanel(
    activity: AppCompatActivity,
    modifier: Modifier,
    mainVm: MainViewModel,
    listener: (Any) -> Unit,
    longClick: (Any) -> Unit = {},
) {
    val mainTabs by mainVm.tabListState.collectAsState()
    // The chips come from the same tabListState as the pager, so the chip order matches the page
    // order.
    LazyRow(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each chip's title is resolved from tab.title through the activity. Its selected look
        // comes from mainVm.isSelected, which is checked for each chip whenever the row
        // recomposes.
        items(mainTabs) { tab ->
            ControlPanelItem(
                Modifier,
                activity.getString(tab.title),
                tab.icon,
                tab,
                mainVm.isSelected(tab),
                listener,
                longClick,
            )
        }
    }
}

val ControlPanelItemSize = 30.dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ControlPanelItem(
    modifier: Modifier,
    s: String,
    icon: Int,
    tab: Any,
    beSelected: Boolean,
    listener: (Any) -> Unit,
    longClick: (Any) -> Unit = {},
) {
    // The background is drawn before the horizontal padding, so the 10dp lies inside the rounded
    // pill. Both a click and a long click pass the tab itself, as Any, to their callback.
    Row(
        modifier
            .height(ControlPanelItemSize)
            .background(
                if (beSelected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                RoundedCornerShape(18.dp)
            )
            .padding(horizontal = 10.dp)
            .combinedClickable(onLongClick = { longClick(tab) }) { listener(tab) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When loadDrawable yields null, the chip shows its text only.
        loadDrawable(icon)?.also {
            val iconColor =
                if (beSelected) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onSurface
            Icon(Modifier.padding(end = 2.dp), it, 16.dp, iconColor)
        }
        // Selected text uses the surface colour, not onPrimary like the icon.
        Text(
            s, Modifier.padding(bottom = LanguageTextOffset.dp),
            fontSize = 13.sp,
            color = if (beSelected) MaterialTheme.colorScheme.surface
            else MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * This is a top-level val, so it is computed once, when the file's class is first loaded, and a
 * later language change keeps the old offset. With ZH the chip text gets 2dp of bottom padding;
 * otherwise it gets none.
 */
private val LanguageTextOffset = if (currentLanguage() == Language.ZH) 2 else 0

@Composable
private fun PluginPanelContent(
    isContentReadonly: Boolean,
    isHistoryContent: Boolean,
    pluginVm: PluginViewModel,
    activity: AppCompatActivity,
    customizeHomepageVm: CustomizeHomepageViewModel,
) {
    // Read-only takes precedence over history: when both flags are set, only the notice is shown.
    if (isContentReadonly)
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.tip_edit_disabled))
        } else if (isHistoryContent) HistoryArea(pluginVm)
    else PluginPage(Modifier, pluginVm, customizeHomepageVm, activity)
}
