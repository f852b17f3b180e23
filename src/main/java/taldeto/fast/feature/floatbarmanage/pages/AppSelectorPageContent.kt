/*
 * Adapts a content slot that receives PaddingValues to AppSelectorList. It applies the incoming
 * paddings to the given modifier and reads the current system-apps flag and search query from
 * their MutableState holders. Menu and system-apps toggles are written back into those holders.
 * Reading .value inside invoke means this content recomposes when those states change. queryState
 * is only read here.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import taldeto.fast.feature.floatbarmanage.model.AppInfo

internal class AppSelectorPageContent(
    private val modifier: Modifier,
    private val apps: List<AppInfo>,
    private val menuState: MutableState<Boolean>,
    private val systemAppsState: MutableState<Boolean>,
    private val queryState: MutableState<String>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddings: PaddingValues) {
        AppSelectorList(
            modifier = modifier.padding(paddings),
            apps = apps,
            onMenuToggle = { menuState.value = it },
            showSystemApps = systemAppsState.value,
            onSystemAppsToggle = { systemAppsState.value = it },
            searchQuery = queryState.value
        )
    }
}
