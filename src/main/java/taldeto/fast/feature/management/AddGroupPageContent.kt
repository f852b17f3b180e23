/*
 * Renders the management page body inside a Box padded by the given insets, and passes the
 * activity's PageContent the adding-group state along with a callback that clears it. A non-null
 * Unit marks an add-group request as pending, and null means none.
 */
package taldeto.fast.feature.management

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class AddGroupPageContent(
    private val activity: ManageActivity,
    private val addingPluginGroup: MutableState<Unit?>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(modifier = Modifier.padding(paddingValues)) {
            activity.PageContent(
                addingPluginGroup = addingPluginGroup.value,
                resetAddingPluginGroup = { addingPluginGroup.value = null }
            )
        }
    }
}
