/*
 * Shows plugin groups as swipeable pages under a search field and a matching tab row, with all
 * data and click handling going through MainViewModel. onCreate gets the three view models, starts
 * vm.load on the IO dispatcher and then sets the content to renderScreen. renderScreen turns the
 * view model's groups, query and showSheet values into Compose state and drives both the tab row
 * and the pager from one pager state. It hands each page's group to renderPluginGroup, and that
 * function sends plugin and footer clicks back to the view model. onResume refreshes the data,
 * checks for updates and may open the user guide.
 */
package taldeto.fast

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.BaseActivity
import app.MainViewModel
import app.UpdateCheckMode
import app.UpdateViewModel
import app.UserGuideStore
import app.UserGuideViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import widget.GroupFooter
import widget.PluginItem
import widget.SearchField

class MainActivity : BaseActivity("MainActivity") {
    /**
     * Assigned in onCreate before setContent; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: MainViewModel
    lateinit var userGuideVm: UserGuideViewModel
    lateinit var updateVm: UpdateViewModel

    companion object {
        @Composable
        fun renderPluginGroup(
            activity: MainActivity,
            group: WrappedPluginGroup?,
            onPluginClick: (WrappedPlugin) -> Unit,
            onGroupClick: (WrappedPluginGroup) -> Unit,
        ) {
            // A null group draws nothing; the pager passes null when its page index is past the
            // end of the list.
            if (group == null) return
            // Each page remembers its own scroll state, so every page scrolls vertically on its
            // own.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                group.plugins.forEach { p ->
                    PluginItem(plugin = p, onClick = { onPluginClick(it) })
                }
                // The footer is drawn after the items even when the group has no plugins.
                GroupFooter(onClick = { onGroupClick(group) })
            }
        }

        @Composable
        fun renderScreen(activity: MainActivity, viewModel: MainViewModel) {
            val groups = viewModel.groups.collectAsState()
            // Tab clicks launch their scroll animation in this scope, which is cancelled when the
            // screen leaves composition.
            val scope = rememberCoroutineScope()
            // The page count lambda reads groups.value, so the pager always has one page per group
            // and no pages while the list is empty.
            val pagerState = rememberPagerState { groups.value.size }
            // Wraps currentPage so the tab row follows the pager whether the page changes by swipe
            // or by tab click.
            val selected = remember { derivedStateOf { pagerState.currentPage } }
            val showSheet = viewModel.showSheet.collectAsState()
            // The sheet stays in the composition only while showSheet is true; dismissSheet is
            // expected to clear it.
            if (showSheet.value) {
                activity.showBottomSheet(onDismiss = { viewModel.dismissSheet() })
            }

            Column(modifier = Modifier) {
                val query = viewModel.query.collectAsState()
                // Remembered so that the search field keeps the same focus requester across
                // recompositions.
                val focusRequester = remember { FocusRequester() }
                SearchField(
                    focusRequester = focusRequester,
                    modifier = Modifier.padding(10.dp).fillMaxWidth(),
                    value = query.value,
                    onValueChange = { viewModel.onQueryChange(it) },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                )

                // Falls back to the first tab when the page index is out of range
                ScrollableTabRow(
                    selectedTabIndex = selected.value.takeIf { it < groups.value.size } ?: 0,
                    edgePadding = 0.dp,
                ) {
                    // Tabs follow the list order, so tab i and page i show the same group, and
                    // clicking a tab animates the pager to that page.
                    groups.value.forEachIndexed { i, g ->
                        Tab(
                            selected = selected.value == i,
                            onClick = { scope.launch { pagerState.animateScrollToPage(i) } },
                            text = { Text(text = g.name) },
                        )
                    }
                }

                HorizontalPager(state = pagerState) { index ->
                    // The pager content reads the lambda's page argument, so each page during a
                    // swipe shows its own group; the size check
                    // yields null (and an empty page) when groups shrink before the pager catches
                    // up.
                    val current = if (index < groups.value.size) groups.value[index] else null
                    // Both click callbacks only forward the item to the view model.
                    renderPluginGroup(
                        activity = activity,
                        group = current,
                        onPluginClick = { p -> viewModel.onPluginClick(p) },
                        onGroupClick = { g -> viewModel.onGroupClick(g) },
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the same view model is returned after a configuration
        // change.
        val vm = ViewModelProvider(this, this.defaultViewModelProviderFactory)[MainViewModel::class.java]
        this.vm = vm
        // Not awaited, so the screen first renders whatever groups holds before loading finishes.
        vm.viewModelScope.launch(Dispatchers.IO) { vm.load(this@MainActivity) }
        this.userGuideVm = ViewModelProvider(this, this.defaultViewModelProviderFactory)[UserGuideViewModel::class.java]
        this.updateVm = ViewModelProvider(this, this.defaultViewModelProviderFactory)[UpdateViewModel::class.java]

        // Must come after this.vm is assigned, because renderScreen reads it.
        setContent { renderScreen(this, this.vm) }
    }

    override fun onResume() {
        super.onResume()
        val vm = this.vm
        // Runs on every resume, including the first one right after onCreate, so refresh and load
        // can both be in flight.
        vm.viewModelScope.launch { vm.refresh() }
        updateVm.check(UpdateCheckMode.DEFAULT)

        // 显示用户引导
        val userGuideVm = this.userGuideVm
        // The guide shows only when the stored "isShowed" flag is false or missing; a null mmkv
        // counts as not shown.
        if (!(UserGuideStore.store.mmkv?.decodeBool("isShowed", false) ?: false)) {
            userGuideVm.visible.value = true
            // markShown runs on IO and is not awaited, while visible is set to true on the main
            // thread.
            userGuideVm.viewModelScope.launch(Dispatchers.IO) { userGuideVm.markShown() }
            userGuideVm.visible.update { true }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun showBottomSheet(onDismiss: () -> Unit) {
        // skipPartiallyExpanded opens the sheet straight to full height, and confirmValueChange
        // accepts every state change, so swiping it closed always works.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = { true })
        // 使用 Compose 的 ModalBottomSheet（Material3）
        ModalBottomSheet(
            onDismissRequest = { onDismiss() },
            sheetState = sheetState,
            scrimColor = Color.Black.copy(alpha = 0.5f),
        ) {
            Column(verticalArrangement = Arrangement.Top) {
                // The OK button calls the same onDismiss as an outside tap or swipe, so every path
                // reaches dismissSheet.
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }
    }
}
