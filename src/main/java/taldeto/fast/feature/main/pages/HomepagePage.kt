/*
 * Builds the home screen as one lazy list of titled sections, each holding a sideways-scrolling
 * row of apps and a block of plugin cards. HomepagePage collects the search text and the inspired,
 * match and recent lists from the two view models, then picks which sections to add. Every section
 * goes through combinedAppsAndPluginsBlock, which stacks a header, the apps row, a divider or
 * spacer, and the plugins block inside a single keyed list item. Clicks go back to
 * HomepageViewModel, and each plugin click is tagged with the section it came from. The Recent
 * section's open or closed state is kept in the view model's blockExpanded map under "home_recent"
 * and toggled from its header.
 */
package taldeto.fast.feature.main.pages

import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.android.util.getAppIcon
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.VectorIcon
import taldeto.fast.component.plugin.PluginItemCustomizedUiState
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.component.plugin.VerticalPluginCard
import taldeto.fast.ext.AppInfo
import taldeto.fast.feature.main.HomepageViewModel
import taldeto.fast.feature.main.MainViewModel
import taldeto.fast.feature.main.PluginExecuteSource
import taldeto.fast.feature.settings.PluginItemHeight
import taldeto.fast.theme.inverseContentColor

@Composable
fun AppItem(info: AppInfo, onClick: (AppInfo) -> Unit) {
    // The icon is loaded on the IO dispatcher and keyed on packageName, so a reused item showing
    // another package reloads it; it starts as null, and runCatching turns any throwable from
    // getAppIcon into null.
    val icon by produceState<Drawable?>(initialValue = null, info.packageName) {
        val result = withContext(Dispatchers.IO) { runCatching { info.packageName.getAppIcon() }.getOrNull() }
        value = result
    }
    // The fixed 76dp cell with 10dp end padding matches the Box around each plugin card in
    // PluginsBlock, so app and plugin cells line up at the same width.
    Column(
        modifier = Modifier
            .size(76.dp)
            .padding(end = 10.dp)
            .clickable { onClick(info) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The size is the default plugin item height plus 12, so the app icon sits slightly larger
        // than a default plugin item.
        DrawableIcon(
            drawable = icon,
            size = (PluginItemHeight.DEFAULT.height + 12).toFloat()
        )
        Text(info.name, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

@Composable
fun AppsBlock(
    modifier: Modifier,
    title: String,
    list: List<AppInfo>,
    onAppClicked: (AppInfo) -> Unit,
) {
    // The caller's modifier goes on the inner text or row, not on this Column, so a start padding
    // indents the content while the vertical padding set here stays fixed.
    Column(modifier = Modifier.padding(top = 20.dp, bottom = 10.dp)) {
        // The only caller in this file checks for a non-empty list first, so the placeholder text
        // is not reached from there.
        if (list.isEmpty()) {
            Text(
                text = "No recent opened",
                modifier = Modifier.padding(vertical = 4.dp).then(modifier),
                fontSize = 12.sp
            )
        } else {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keys must be unique within the row, because lazy layouts reject duplicate keys.
                // A list that holds the same package twice would fail.
                items(list, key = { app -> "${title}_${app.packageName}" }) { app ->
                    AppItem(app, onAppClicked)
                }
            }
        }
    }
}

@Composable
fun PluginsBlock(
    modifier: Modifier,
    plugins: List<PluginItemUiState>,
    maxItemsInEachColumn: Int,
    onPluginClicked: (PluginItemUiState) -> Unit,
) {
    Column {
        // As with AppsBlock, the caller here only passes a non-empty list.
        if (plugins.isEmpty()) {
            Text(text = "Not found", modifier = modifier, fontSize = 12.sp)
        } else {
            // With 3, plugins fill top to
            // bottom three at a time before starting a new column to the right, and the columns
            // scroll sideways (a vertical scroll inside the lazy list would get no height bound).
            FlowColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier)
                    .horizontalScroll(rememberScrollState()),
                maxItemsInEachColumn = maxItemsInEachColumn,
            ) {
                // All plugins are composed at once, unlike the lazy app row, so long lists cost
                // more per recomposition.
                plugins.forEach { plugin ->
                    Box(Modifier.size(76.dp).padding(end = 10.dp), contentAlignment = Alignment.TopStart) {
                        VerticalPluginCard(
                            pluginUiState = plugin,
                            customizedState = PluginItemCustomizedUiState(pluginFontSize = 0),
                            onClick = onPluginClicked
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SectionHeader(
    title: String,
    expandable: Boolean,
    expanded: Boolean,
    onClick: (() -> Unit)?
) {
    // The header becomes clickable only when it is expandable and a callback is given; an
    // expandable header with no callback still shows the chevron but ignores taps.
    val clickModifier = if (expandable && onClick != null) {
        Modifier.clickable(onClick = onClick)
    } else Modifier
    Row(
        modifier = Modifier
            .padding(4.dp)
            .then(clickModifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, fontSize = 13.sp)
        // The chevron points down when expanded and right when collapsed, matching the
        // AnimatedVisibility rule below.
        if (expandable) {
            Spacer(Modifier.size(6.dp))
            VectorIcon(vector = if (expanded) Lucide.ChevronDown else Lucide.ChevronRight, size = 16f, tint = inverseContentColor())
        }
    }
}

/**
 * Adds the whole section as a single LazyColumn item. Its key is built from title, so two sections
 * in one list must not share a title.
 */
fun LazyListScope.combinedAppsAndPluginsBlock(
    title: String,
    apps: List<AppInfo>,
    plugins: List<PluginItemUiState>,
    pluginsMaxItemsInEachColumn: Int,
    onAppClicked: (AppInfo) -> Unit,
    onPluginClicked: (PluginItemUiState) -> Unit,
    expandable: Boolean,
    expanded: Boolean,
    onToggle: (() -> Unit)? = null,
) {
    item(key = "${title}_apps_and_plugins_block") {
        // animateItem animates placement as sections appear or vanish, which relies on the stable
        // title-based key.
        Column(modifier = Modifier.animateItem()) {
            SectionHeader(
                title = title,
                expandable = expandable,
                expanded = expanded,
                onClick = onToggle
            )
            Column(
                Modifier.background(
                    color = dimmedContentColor(),
                    shape = RoundedCornerShape(20.dp)
                )
            ) {
                // If expandable is false, the content is always shown whatever expanded says. If
                // expandable is true and expanded is false, only the header and an empty rounded
                // background remain.
                AnimatedVisibility(
                    visible = !expandable || expanded,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically()
                ) {
                    Column {
                        if (apps.isNotEmpty()) {
                            AppsBlock(
                                modifier = Modifier.padding(start = 10.dp),
                                title = title,
                                list = apps,
                                onAppClicked = onAppClicked
                            )
                        }
                        // When both lists are present, a divider separates them. When there are
                        // plugins and no apps, a 10dp spacer gives the same top gap the divider's
                        // bottom padding would.
                        if (plugins.isNotEmpty()) {
                            if (apps.isNotEmpty()) {
                                HorizontalDivider(modifier = Modifier.padding(bottom = 10.dp))
                            } else {
                                Spacer(Modifier.height(10.dp))
                            }
                            PluginsBlock(
                                modifier = Modifier
                                    .padding(
                                        start = 14.dp,
                                        top = 6.dp,
                                        bottom = 6.dp
                                    ),
                                plugins = plugins,
                                maxItemsInEachColumn = pluginsMaxItemsInEachColumn,
                                onPluginClicked = onPluginClicked
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is a fixed preset with one plugin per column, so the FlowColumn lays plugins out as a
 * single sideways row. The section is always open and has no toggle.
 */
fun LazyListScope.addCombinedAppsAndPluginsBlock(
    title: String,
    apps: List<AppInfo>,
    plugins: List<PluginItemUiState>,
    onAppClicked: (AppInfo) -> Unit,
    onPluginClicked: (PluginItemUiState) -> Unit
) {
    combinedAppsAndPluginsBlock(
        title = title,
        apps = apps,
        plugins = plugins,
        pluginsMaxItemsInEachColumn = 1,
        onAppClicked = onAppClicked,
        onPluginClicked = onPluginClicked,
        expandable = false,
        expanded = true
    )
}

@Composable
fun HomepagePage(mainVm: MainViewModel, homepageVm: HomepageViewModel) {

    // Each collectAsState recomposes the page on every emission, and the section choices below are
    // recomputed from these values.
    val searchText by mainVm.searchFieldFlow.collectAsState()
    val inspiredPlugins by homepageVm.inspiredPluginsFlow.collectAsState()
    val pluginMatches by homepageVm.pluginMatchesFlow.collectAsState()
    val appMatches by homepageVm.appMatchesFlow.collectAsState()
    val recentPlugins by homepageVm.recentPluginsFlow.collectAsState()

    val lazyListState = rememberLazyListState()
    val existMatched = appMatches.isNotEmpty() || pluginMatches.isNotEmpty()
    val existInspired = inspiredPlugins.isNotEmpty()
    // Remembers across recompositions whether any matched or inspired content existed last time.
    // It starts from the first composition's values, so the effect below does nothing on its first
    // run.
    var existMatchedOrInspired by remember { mutableStateOf(existMatched or existInspired) }

    // The effect restarts whenever either flag changes. It scrolls to the top only when the state
    // goes from nothing to something, for example when typing produces the first matches. Going
    // from something to nothing just records the new state.
    LaunchedEffect(existMatched, existInspired) {
        val exist = existMatched or existInspired
        if (existMatchedOrInspired != exist) {
            if (exist && !existMatchedOrInspired) lazyListState.scrollToItem(0)
            existMatchedOrInspired = exist
        }
    }
    val blockExpanded by homepageVm.blockExpandedFlow.collectAsState()
    // Runs once each time the page enters composition and asks the view model to prepare the
    // "home_recent" entry before its header can be toggled.
    LaunchedEffect(Unit) { homepageVm.ensureBlockExpanded("home_recent") }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 12.dp),
        state = lazyListState,
    ) {
        // Inspired always comes first and carries no apps, so only its plugin row renders.
        if (inspiredPlugins.isNotEmpty()) {
            addCombinedAppsAndPluginsBlock(
                title = "Inspired",
                apps = emptyList(),
                plugins = inspiredPlugins,
                onAppClicked = homepageVm::recordAppOpened,
                onPluginClicked = { plugin ->
                    homepageVm.onPluginClicked(PluginExecuteSource.FromInspireMatcher, plugin, true)
                }
            )
        }
        // Non-empty search text picks the Matches section. An empty search picks Recent, which
        // shows appMatches as its app row and recentPlugins in columns of three.
        if (searchText.text.isNotEmpty()) {
            if (appMatches.isNotEmpty() || pluginMatches.isNotEmpty()) {
                addCombinedAppsAndPluginsBlock(
                    title = "Matches",
                    apps = appMatches,
                    plugins = pluginMatches,
                    onAppClicked = homepageVm::recordAppOpened,
                    onPluginClicked = { plugin ->
                        homepageVm.onPluginClicked(PluginExecuteSource.FromPluginMatcher, plugin, true)
                    }
                )
            }
        } else {
            if (appMatches.isNotEmpty() || recentPlugins.isNotEmpty()) {
                combinedAppsAndPluginsBlock(
                    title = "Recent",
                    apps = appMatches,
                    plugins = recentPlugins,
                    pluginsMaxItemsInEachColumn = 3,
                    onAppClicked = homepageVm::recordAppOpened,
                    onPluginClicked = { plugin ->
                        homepageVm.onPluginClicked(PluginExecuteSource.FromRecentExecuted, plugin, false)
                    },
                    expandable = true,
                    expanded = blockExpanded["home_recent"] ?: true,
                    onToggle = { homepageVm.toggleBlock("home_recent") }
                )
            }
        }
    }
}
