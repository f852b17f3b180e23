package taldeto.fast.component

import androidx.compose.material3.TopAppBarColors

/**
 * 搜索页面配置
 */
data class SearchPageConfig(
    val title: String,
    val showBackButton: Boolean,
    val onBackClick: () -> Unit,
    val searchPlaceholder: String,
    val actions: List<SearchToolbarAction>,
    val colors: TopAppBarColors?,
    val enableScrollBehavior: Boolean
)
