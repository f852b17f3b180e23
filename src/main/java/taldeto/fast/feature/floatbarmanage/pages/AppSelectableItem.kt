/*
 * Adapts an AppInfo to SelectableItem, using the package name as both id and subtitle, and the app
 * name as display name and label.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.android.util.getAppIcon
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.SelectableItem
import taldeto.fast.feature.floatbarmanage.model.AppInfo

class AppSelectableItem(val appInfo: AppInfo) : SelectableItem {
    override val id: String = appInfo.packageName
    override val displayName: String = appInfo.appName
    val subtitle: String = appInfo.packageName
    /**
     * Looks up the icon by package name on each composition and draws it at 20 dp.
     */
    override val icon: @Composable () -> Unit = {
        val drawable = appInfo.packageName.getAppIcon()
        DrawableIcon(
            modifier = Modifier.size(20.dp),
            drawable = drawable,
            size = 20f
        )
    }

    override fun label(): String = displayName
}
