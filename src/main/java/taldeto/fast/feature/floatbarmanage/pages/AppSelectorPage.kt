/*
 * Lets the user pick which installed apps a floatbar applies to, either as a whitelist or as a
 * blacklist. AppSelectorPage owns the full app list, the system-app switch and the search query,
 * and passes the filtered list down to PageContent. PageContent loads the installed apps once and
 * reports them back up through onMenuItemsChange. It also keeps a working selection and mode
 * seeded from the view model's appSelectorState. AppControlSection, SegmentedModeSelector and
 * AppListItem only render state and raise callbacks, and in this code the view model receives the
 * edits only when Save is pressed.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.component.ButtonConfig
import taldeto.fast.component.DualColumnSelectorConfig
import taldeto.fast.component.FooterConfig
import taldeto.fast.component.Screen
import taldeto.fast.component.SearchOptions
import taldeto.fast.feature.floatbarmanage.LocalFloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.LocalNavHostController
import taldeto.fast.feature.floatbarmanage.components.ButtonStyle
import taldeto.fast.feature.floatbarmanage.components.ContentConfig
import taldeto.fast.feature.floatbarmanage.components.ContentWrapper
import taldeto.fast.feature.floatbarmanage.model.AppInfo
import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode

/**
 * Stateless control panel: the mode toggle, its description, the three bulk buttons and the
 * system-app switch all show the given values and report changes through the callbacks, so the
 * caller must store the new values before anything on screen changes.
 */
@Composable
fun AppControlSection(
    selectedMode: AppSelectionMode,
    selectedCount: Int,
    totalCount: Int,
    onModeChange: (AppSelectionMode) -> Unit,
    onSelectAll: () -> Unit,
    onInvertSelection: () -> Unit,
    onClearSelection: () -> Unit,
    includeSystemApps: Boolean,
    onIncludeSystemAppsChange: (Boolean) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f),
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                SegmentedModeSelector(selectedMode, onModeChange, Modifier.fillMaxWidth())
                ModeDescription(selectedMode, selectedCount)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The buttons are, in order, select all, clear and invert; their icons have no
                    // content description, so the callers' lambdas alone define what each does.
                    IconButton(onClick = onSelectAll) {
                        Icon(Icons.Default.Done, contentDescription = null)
                    }
                    IconButton(onClick = onClearSelection) {
                        Icon(Icons.Default.Clear, contentDescription = null)
                    }
                    IconButton(onClick = onInvertSelection) {
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                    // The weighted spacer takes the leftover width, pushing the switch to the end
                    // of the row.
                    Spacer(Modifier.weight(1f))
                    // The switch only reports the new value; AppSelectorPage stores it, and its
                    // filtered list then recomputes.
                    Switch(checked = includeSystemApps, onCheckedChange = onIncludeSystemAppsChange)
                }
            }
        }
    }
}

/**
 * One row per app; a tap anywhere on the row calls onClick, and selection shows twice, as the
 * tinted background and as the trailing check icon.
 */
@Composable
fun AppListItem(
    info: AppInfo,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val backgroundColor = if (isSelected) {
        MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
    } else {
        Color.Transparent
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        color = backgroundColor,
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = info.appName, style = MaterialTheme.typography.bodyLarge)
                Text(
                    text = info.packageName,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            if (isSelected) {
                Icon(
                    Icons.Default.Check,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

/**
 * Holds the page-level state. The raw app list travels up from PageContent through the setter and
 * comes back down filtered.
 */
@Composable
fun AppSelectorPage(
    modifier: Modifier = Modifier,
    navController: NavController = LocalNavHostController.current,
) {
    // Starts empty and is filled only once PageContent finishes loading the installed apps.
    var menuItems by remember { mutableStateOf<List<AppInfo>>(emptyList()) }
    var includeSystemApps by remember { mutableStateOf(false) }

    var isSearching by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    // Rebuilt whenever either search value changes, so Screen sees the current activation flag and
    // text; the callbacks write straight into the two states above.
    val searchOptions = remember(isSearching, searchQuery) {
        SearchOptions(
            enable = true,
            activated = isSearching,
            value = searchQuery,
            onValueChange = { searchQuery = it },
            onActivatedChange = { isSearching = it },
            hint = getString2(R.string.app_selector_search_hint),
        )
    }

    // Recomputed only when the raw list, the query or the switch changes. An app passes when the
    // switch is on or it is not a system app, and also when the query is blank or appears in its
    // name or package name, ignoring case. Example: the query "NOT" becomes "not" and matches an
    // app named "Notes"; with the switch off, a matching system app is still dropped.
    val filteredApps = remember(menuItems, searchQuery, includeSystemApps) {
        menuItems.filter { app ->
            val shouldIncludeBySystemFlag = includeSystemApps || !app.isSystemApp
            val matchesSearch = searchQuery.isBlank() || run {
                val query = searchQuery.lowercase()
                app.appName.lowercase().contains(query) ||
                        app.packageName.lowercase().contains(query)
            }
            shouldIncludeBySystemFlag && matchesSearch
        }
    }

    // Back navigation only pops the stack, so a selection that was never saved in PageContent is
    // dropped.
    Screen(
        name = stringResource(R.string.app_selector_title),
        onBack = { navController.popBackStack() },
        searchOptions = searchOptions,
    ) {
        PageContent(
            modifier = modifier,
            filteredApps = filteredApps,
            onMenuItemsChange = { menuItems = it },
            includeSystemApps = includeSystemApps,
            onIncludeSystemAppsChange = { includeSystemApps = it },
            dualColumnLabel = searchQuery,
        )
    }
}

/**
 * Picks the help text for the current mode. The when has no else branch, so a new AppSelectionMode
 * constant needs its own branch here before this compiles.
 */
@Composable
fun ModeDescription(
    selectedMode: AppSelectionMode,
    selectedCount: Int,
) {
    val description = when (selectedMode) {
        AppSelectionMode.WHITELIST -> getString2(R.string.app_selector_whitelist_desc)
        AppSelectionMode.BLACKLIST -> getString2(R.string.app_selector_blacklist_desc)
    }
    // Horizontal padding is applied both before and after fillMaxWidth, giving 20dp on each side
    // in total, plus 10dp vertically.
    Text(
        text = description,
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Holds the editable selection and mode, drives the one-time app load, and commits to the view
 * model only on Save.
 */
@Composable
fun PageContent(
    modifier: Modifier,
    filteredApps: List<AppInfo>,
    onMenuItemsChange: (List<AppInfo>) -> Unit,
    includeSystemApps: Boolean,
    onIncludeSystemAppsChange: (Boolean) -> Unit,
    dualColumnLabel: String,
) {
    val navController = LocalNavHostController.current
    val floatbarManageViewModel = LocalFloatbarManageViewModel.current
    // The cast throws if the composition's context is not an AppCompatActivity.
    val activity = LocalContext.current as AppCompatActivity
    val scope = rememberCoroutineScope()
    val floatbarInfo by floatbarManageViewModel.appSelectorState.collectAsState()
    // Seeded from the current state on first composition. Entries are package names rather than
    // AppInfo objects, so choices stay selected while their apps are hidden by the filter.
    var selectedApps by remember { mutableStateOf(floatbarInfo?.apps ?: emptyList()) }
    // With no state yet, the mode falls back to BLACKLIST.
    var selectedMode by remember { mutableStateOf(floatbarInfo?.mode ?: AppSelectionMode.BLACKLIST) }
    // Whenever the view model emits a new non-null value, the local selection and mode are
    // replaced by it, discarding any edits made on this page since; a null emission leaves them as
    // they are.
    LaunchedEffect(floatbarInfo) {
        floatbarInfo?.let { info ->
            selectedApps = info.apps
            selectedMode = info.mode
        }
    }

    // 首次进入时加载应用列表
    var isLoading by remember { mutableStateOf(true) }
    // Keyed on Unit, so it runs once per entry into composition. The job hands the loaded list up
    // to AppSelectorPage and only then clears isLoading, so the list cannot appear before the
    // first load has been delivered.
    LaunchedEffect(Unit) {
        scope.launch {
            onMenuItemsChange(loadInstalledApps(activity))
            isLoading = false
        }
    }

    // 构建双列配置
    val availableItems = remember(filteredApps) {
        // Wraps each visible app as an AppSelectableItem; this is recomputed only when the
        // filtered list changes.
        filteredApps.map { appInfo ->
            AppSelectableItem(appInfo)
        }
    }

    val dualColumnConfig = DualColumnSelectorConfig(
        getString2(R.string.app_selector_selected),
        getString2(R.string.app_selector_available),
        getString2(R.string.app_selector_empty_selected),
        null,
        false,
        0.4f,
        0.6f,
        true
    )

    // 构建底部按钮配置
    val cancelButtonConfig = ButtonConfig(
        text = getString2(R.string.cancel),
        style = ButtonStyle.Outlined,
        onClick = { navController.popBackStack() }
    )

    // Save reads appSelectorState.value at click time rather than the collected snapshot, merges
    // the local selection and mode in with copy, and leaves the page. If that state is still null,
    // the click does nothing and the page stays open. Cancel, defined above, pops without writing
    // anything.
    val saveButtonConfig = ButtonConfig(
        text = getString2(R.string.save),
        style = ButtonStyle.Filled,
        onClick = {
            val info = floatbarManageViewModel.appSelectorState.value
            if (info != null) {
                floatbarManageViewModel.handleFloatbarInfo(info.copy(apps = selectedApps, mode = selectedMode))
                navController.popBackStack()
            }
        }
    )
    // 构建底部配置
    val footerConfig = FooterConfig(saveButtonConfig, cancelButtonConfig)

    // Content scrolling is turned off for this wrapper; the LazyColumn below provides the
    // scrolling.
    ContentWrapper(
        config = ContentConfig(
            contentScrollable = false,
            footerConfig = footerConfig
        ),
        modifier = modifier
    ) {
        // Only the spinner shows until the first load clears isLoading.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Bulk actions touch only the currently visible apps and keep the selections of
                // hidden ones, except clear, which empties everything. Select all appends visible
                // names not yet chosen: selected [x, a] with visible [a, b] gives [x, a, b].
                // Invert drops the visible selected names and appends the visible unselected ones:
                // selected [x, a] with visible [a, b] gives [x, b].
                AppControlSection(
                    selectedMode = selectedMode,
                    selectedCount = selectedApps.size,
                    totalCount = filteredApps.size,
                    onModeChange = { selectedMode = it },
                    onSelectAll = { selectedApps = selectedApps + filteredApps.map { it.packageName }.filter { it !in selectedApps } },
                    onInvertSelection = { val visible = filteredApps.map { it.packageName }; selectedApps = selectedApps.filter { it !in visible } + visible.filter { it !in selectedApps } },
                    onClearSelection = { selectedApps = emptyList() },
                    includeSystemApps = includeSystemApps,
                    onIncludeSystemAppsChange = onIncludeSystemAppsChange,
                )
                // Each row checks its selected state by package name on every recomposition, so
                // the check mark follows selectedApps directly.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    items(filteredApps) { app ->
                        val isSelected = app.packageName in selectedApps
                        AppListItem(app, isSelected) {
                            // Membership and removal go through the package name. Minus removes
                            // the first match and plus appends, so the selection keeps tap order.
                            selectedApps = if (isSelected) selectedApps - app.packageName else selectedApps + app.packageName
                        }
                    }
                }
            }
        }
    }
}

/**
 * A two-segment toggle drawn as a stacked Box: a sliding, primary-coloured, half-width indicator
 * sits underneath, and a row of two equal clickable halves lies on top, with the label on the
 * highlighted side switched to onPrimary.
 */
@Composable
fun SegmentedModeSelector(
    selectedMode: AppSelectionMode,
    onModeChange: (AppSelectionMode) -> Unit,
    modifier: Modifier,
) {

    // 动画偏移量：白名单时向右移动
    val animatedOffset by animateFloatAsState(
        targetValue = if (selectedMode == AppSelectionMode.WHITELIST) 1f else 0f,
        animationSpec = tween(durationMillis = 200),
        label = "segment_offset"
    )

    // The background is painted before the clip, and both use the same 20dp radius, so the track
    // and the clipped indicator share the same rounded ends.
    Box(
        modifier = modifier
            .height(40.dp)
            .background(
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
                RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景滑动指示器
        BoxWithConstraints {
            // The indicator is half the track wide, and its x offset is half the track times the
            // animated fraction, so 0 puts it under the blacklist half and 1 under the whitelist
            // half. Example: on a 300dp track it is 150dp wide and moves from 0dp to 150dp over
            // 200ms, sitting at 75dp when the fraction is 0.5.
            Box(
                modifier = Modifier
                    .width(maxWidth / 2)
                    .fillMaxHeight()
                    .offset(x = maxWidth / 2 * animatedOffset)
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(20.dp))
            )
        }

        // 选择按钮
        Row(
            modifier = Modifier.fillMaxSize()
        ) {
            // 黑名单按钮
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable { onModeChange(AppSelectionMode.BLACKLIST) },
                contentAlignment = Alignment.Center
            ) {
                // The test is != WHITELIST, so this label is the highlighted one whenever the mode
                // is anything other than whitelist.
                Text(
                    text = getString2(R.string.app_selector_mode_blacklist),
                    color = if (selectedMode != AppSelectionMode.WHITELIST) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // 白名单按钮
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable { onModeChange(AppSelectionMode.WHITELIST) },
                contentAlignment = Alignment.Center
            ) {
                // Mirror of the blacklist label: onPrimary only when WHITELIST is selected,
                // matching the indicator's position at fraction 1.
                Text(
                    text = getString2(R.string.app_selector_mode_whitelist),
                    color = if (selectedMode == AppSelectionMode.WHITELIST) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
