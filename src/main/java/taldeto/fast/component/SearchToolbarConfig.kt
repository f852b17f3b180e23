package taldeto.fast.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarScrollBehavior

/**
 * 搜索工具栏配置
 */
@OptIn(ExperimentalMaterial3Api::class)
data class SearchToolbarConfig(
    val title: String,
    val showBackButton: Boolean,
    val onBackClick: () -> Unit,
    val showSearchButton: Boolean,
    val searchPlaceholder: String,
    val actions: List<SearchToolbarAction>,
    val colors: TopAppBarColors?,
    val scrollBehavior: TopAppBarScrollBehavior?
)
