/*
 * Renders the homepage as one lazy list of up to three card sections: plugins inspired by the
 * current input, apps and plugins matched against it, and recently used apps and plugins.
 * HomepagePage collects the view models' state flows and passes each section's lists to
 * combinedAppsAndPluginsBlock, which adds one keyed, animated item to the LazyColumn scope. That
 * item stacks an AppsBlock, a sideways-scrolling row of AppItems, above a PluginsBlock, which
 * arranges PluginItems into columns of pluginRows items. Clicks go back to HomepageViewModel: apps
 * to onAppClicked, and plugins to executePlugin tagged with the section's PluginExecuteSource. The
 * recent section is added even when both of its lists are empty.
 */
package taldeto.fast.feature.main.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.FlowColumnOverflow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import taldeto.android.util.getString
import taldeto.android.util.icon
import taldeto.fast.R
import taldeto.fast.component.DrawableIcon
import taldeto.fast.ext.AppInfo
import taldeto.fast.feature.main.HomepageViewModel
import taldeto.fast.feature.main.MainViewModel
import taldeto.fast.feature.main.PluginExecuteSource
import taldeto.fast.feature.main.WrappedPlugin

@Composable
fun HomepagePage(
    mainVm: MainViewModel,
    homepageVm: HomepageViewModel
) {

    val input by mainVm.input.collectAsState()

    val inspiredPlugins by homepageVm.inspiredPlugins.collectAsState()
    val matchedPlugins by homepageVm.matchedPlugins.collectAsState()
    val matchedApps by homepageVm.matchedApps.collectAsState()
    val recentPlugins by homepageVm.recentPlugins.collectAsState()
    val recentApps by homepageVm.recentApps.collectAsState()

    val lazyListState = rememberLazyListState()
    // A section is matched when either the matched apps or the matched plugins are non-empty, so
    // one list alone is enough.
    val existMatched = !(matchedApps.isEmpty() && matchedPlugins.isEmpty())
    val existInspired = !inspiredPlugins.isEmpty()
    // Holds the previous combined value so the effect below can tell a change from false to true
    // apart from a value that stays true.
    val existMatchedOrInspired = remember { mutableStateOf(existMatched || existInspired) }
    // Scrolls to the top only on the change from nothing matched or inspired to something. For
    // example, with empty input only the recent card shows, and the first match puts new cards
    // above it at index 0, so the list jumps up to show them. Later matches while the flag stays
    // true keep the user's scroll position.
    LaunchedEffect(existMatched, existInspired) {
        val hasNormalOrInspired = existMatched || existInspired
        if (hasNormalOrInspired && !existMatchedOrInspired.value) {
            lazyListState.scrollToItem(0)
        }
        existMatchedOrInspired.value = hasNormalOrInspired
    }


    LazyColumn(
        Modifier.fillMaxSize().padding(horizontal = 12.dp),
        state = lazyListState
    ) {

        if (inspiredPlugins.isNotEmpty()) {
            // Shortens the input for the title: "calculator" (10 chars) becomes "calcul...", while
            // input of 6 chars or fewer is used unchanged.
            val truncatedInput = input.text.let {
                if (it.length > 6)
                    it.substring(0, 6) + "..."
                else
                    it
            }
            val inspiredPlugins = inspiredPlugins
            // Apps are always empty here, so the app click handler passed next is never reached
            // from this section.
            combinedAppsAndPluginsBlock(
                this,
                title = getString(R.string.main_homepage_plugin_inspired_text, truncatedInput),
                apps = emptyList(),
                plugins = inspiredPlugins,
                pluginRows = 1,
                homepageVm::onAppClicked,
                onPluginClicked = {
                    homepageVm.executePlugin(PluginExecuteSource.FromInspireMatcher, it, true)
                }
            )
        }

        if (matchedApps.isNotEmpty() || matchedPlugins.isNotEmpty()) {
            val normalApps = matchedApps
            val normalPlugins = matchedPlugins
            combinedAppsAndPluginsBlock(
                this,
                title = getString(R.string.main_homepage_plugin_matched_text),
                apps = normalApps,
                plugins = normalPlugins,
                pluginRows = 1,
                homepageVm::onAppClicked,
                onPluginClicked = {
                    homepageVm.executePlugin(PluginExecuteSource.FromPluginMatcher, it, true)
                }
            )
        }

        val recentApps = recentApps
        val recentPlugins = recentPlugins
        // Added with no emptiness check, so the recent card and its title always render at the
        // bottom of the list.
        combinedAppsAndPluginsBlock(
            this,
            title = getString(R.string.main_homepage_plugin_recent_text),
            apps = recentApps,
            plugins = recentPlugins,
            pluginRows = 2,
            homepageVm::onAppClicked,
            onPluginClicked = {
                homepageVm.executePlugin(PluginExecuteSource.FromRecentExecuted, it, false)
            }
        )
    }
}


@Composable
fun AppItem(app: AppInfo, onClick: (AppInfo) -> Unit) {
    // Returns before emitting anything when no icon is found, so such an app leaves no gap or
    // placeholder in the row.
    val drawable = app.packageName.icon() ?: return
    Column(
        Modifier
            .width(76.dp)
            .padding(end = 10.dp)
            .clickable { onClick(app) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DrawableIcon(drawable = drawable, size = 50.dp)
        // The label is cut to one ellipsized line inside the 76dp cell, which has 10dp of end
        // padding.
        Text(
            text = app.label,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}

@Composable
fun AppsBlock(
    modifier: Modifier,
    title: String,
    apps: List<AppInfo>,
    onAppClicked: (AppInfo) -> Unit,
) {
    Column(
        Modifier.padding(top = 20.dp, bottom = 10.dp)
    ) {

        if (apps.isEmpty()) {
            Text(
                text = "No recent opened",
                Modifier
                    .padding(vertical = 4.dp)
                    .then(modifier),
                fontSize = 12.sp
            )
        } else {
            LazyRow(
                Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 0.dp).then(modifier),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keys join the section title with the package name, so each package may appear
                // only once per list. The title prefix keeps the keys of different sections apart.
                items(
                    apps,
                    key = { app ->
                        title + app.packageName
                    }
                ) {
                    AppItem(it, onAppClicked)
                }
            }
        }
    }
}

@Composable
fun PluginItem(
    wrappedPlugin: WrappedPlugin,
    onClick: (WrappedPlugin) -> Unit
) {
    // Modifier order matters: the outer padding leaves an uncoloured, unclickable gap between
    // cards, and clip comes before clickable, which keeps the ripple inside the rounded corners.
    val backgroundModifier = Modifier
        .background(
            color = pluginBackgroundColor(),
            shape = RoundedCornerShape(12.dp)
        )
    Row(
        Modifier
            .padding(end = 12.dp, bottom = 10.dp)
            .width(160.dp)
            .clip(RoundedCornerShape(14.dp))
            .then(backgroundModifier)
            .clickable { onClick(wrappedPlugin) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DrawableIcon(Modifier.size(28.dp), wrappedPlugin.icon, tinted = true)
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the name all width left after the icon and spacer, so a long name is
        // ellipsized and the status indicator keeps its place at the end.
        Text(
            wrappedPlugin.plugin.pluginName,
            Modifier.weight(1f),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        wrappedPlugin.status.pluginStatusIndicator()
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PluginsBlock(
    modifier: Modifier,
    title: String,
    pluginRows: Int = 1,
    plugins: List<WrappedPlugin>,
    onPluginClicked: (WrappedPlugin) -> Unit
) {
    Column {
        if (plugins.isEmpty()) {
            Text(
                text = "Not found",
                modifier,
                fontSize = 12.sp
            )
        } else {
            // Items fill each column top to bottom up to pluginRows, then start a new column to
            // the right, and the whole grid scrolls sideways. For example, 5 plugins with
            // pluginRows 2 give the columns [1,2], [3,4] and [5], so order reads down then across.
            FlowColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier)
                    .horizontalScroll(rememberScrollState()),
                maxItemsInEachColumn = pluginRows,
                overflow = FlowColumnOverflow.Visible,
            ) {
                for (plugin in plugins) {
                    PluginItem(plugin, onPluginClicked)
                }
            }
        }
    }
}

/**
 * Extension-style helper on a LazyListScope rather than a composable, so each call adds exactly
 * one item to the caller's list.
 */
fun combinedAppsAndPluginsBlock(
    scope: LazyListScope,
    title: String,
    apps: List<AppInfo>,
    plugins: List<WrappedPlugin>,
    pluginRows: Int = 1,
    onAppClicked: (AppInfo) -> Unit,
    onPluginClicked: (WrappedPlugin) -> Unit
) {
    // The key is built from the title, so sections in the same list need distinct titles. The
    // inspired title changes with the typed input, which gives that card a new key as the input
    // changes.
    scope.item(key = title + "_apps_and_plugins_block") {
        // animateItem animates the card's placement, appearance and disappearance when sections
        // above it come and go.
        Column(
            modifier = Modifier.animateItem()
        ) {
            Text(title, Modifier.padding(horizontal = 4.dp, vertical = 4.dp), fontSize = 13.sp)
            Column(
                Modifier
                    .background(color = pluginBackgroundColor(), shape = RoundedCornerShape(20.dp))
            ) {

                // show apps
                if (apps.isNotEmpty()) {
                    AppsBlock(Modifier.padding(start = 10.dp), title = title, apps = apps, onAppClicked = onAppClicked)
                }

                // show divider and plugins
                if (plugins.isNotEmpty()) {
                    // A divider separates apps from plugins only when both are present. With no
                    // apps, a 10dp spacer gives the plugins the same top gap instead.
                    if (apps.isNotEmpty()) Divider(Modifier.padding(bottom = 10.dp))
                    else Spacer(Modifier.height(10.dp))

                    PluginsBlock(
                        Modifier.padding(start = 14.dp, top = 6.dp, bottom = 6.dp),
                        title = title,
                        pluginRows = pluginRows,
                        plugins = plugins,
                        onPluginClicked = onPluginClicked
                    )
                }
            }
        }
    }
}
