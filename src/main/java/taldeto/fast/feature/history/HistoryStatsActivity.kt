/*
 * Hosts the history statistics screen by building a Compose tree that wraps HistoryStatsPage in
 * the app theme and a Screen with a back action and one filter menu entry. The page and the menu
 * read the same view model, whose state flow drives both the page and the filter icon's active
 * marker. Whether the filter panel is shown is kept here as local state: the menu action opens it
 * and the page's dismiss callback closes it.
 */
package taldeto.fast.feature.history

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.composables.icons.lucide.Filter
import com.composables.icons.lucide.Lucide
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.MenuActionData
import taldeto.fast.component.Screen
import taldeto.fast.theme.appTheme

class HistoryStatsActivity : BaseActivity("HistoryStatsActivity") {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            // viewModel() with no owner argument resolves from the composition's store owner,
            // which is this activity, so every recomposition gets the same instance back.
            val viewModel: HistoryStatsViewModel = viewModel()
            // Held with remember rather than rememberSaveable, so the flag starts false again
            // whenever the composition is rebuilt from scratch.
            val showFiltersState = remember { mutableStateOf(false) }
            // Each value the state flow emits recomposes this block, which recomputes
            // hasActiveFilters and the menu list.
            val uiState by viewModel.state.collectAsState()
            // The filter icon is marked active when any one of plugin, start date or end date is
            // set, so a state with only endDate set still counts as filtered.
            val hasActiveFilters =
                uiState.selectedPlugin != null ||
                    uiState.startDate != null ||
                    uiState.endDate != null
            val menuTitle = stringResource(R.string.history_stats_filters)
            val menuAction = { showFiltersState.value = true }
            val menuIcon = Lucide.Filter
            val menuDataList = listOf(
                MenuActionData(
                    title = menuTitle,
                    action = menuAction,
                    iconImageVector = menuIcon,
                    isActive = hasActiveFilters,
                    iconSize = 21,
                ),
            )
            
            appTheme(false, false, false) {
                Screen(
                    name = stringResource(R.string.history_stats_screen_title),
                    onBack = { finish() },
                    menuActions = menuDataList,
                ) { padding ->
                    HistoryStatsPage(
                        modifier = Modifier.padding(padding),
                        viewModel = viewModel,
                        showFilters = showFiltersState.value,
                        onDismissFilters = { showFiltersState.value = false },
                    )
                }
            }
        }
    }
}
