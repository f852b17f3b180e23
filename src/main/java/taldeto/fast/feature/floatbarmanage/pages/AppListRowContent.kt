/*
 * Renders the lazy-list row at a given index. It looks up that AppInfo, marks the row selected
 * when its packageName is in selectedAppsSet, and sends clicks to onAppToggle with that package
 * name.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import taldeto.fast.feature.floatbarmanage.model.AppInfo

class AppListRowContent(
    private val items: List<AppInfo>,
    private val selectedAppsSet: Set<String>,
    private val onAppToggle: (String) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val app = items[index]
        AppListItem(
            app = app,
            selected = app.packageName in selectedAppsSet,
            onClick = { onAppToggle(app.packageName) }
        )
    }
}
