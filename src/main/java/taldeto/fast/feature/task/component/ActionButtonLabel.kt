/*
 * Renders the button label as one Text, picked by a flag fixed when the object is built.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R

internal class ActionButtonLabel(private val isEditMode: Boolean) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // True gives the save string and false the create string; the choice cannot change later.
        val label = if (this.isEditMode) {
            stringResource(R.string.task_btn_save)
        } else {
            stringResource(R.string.task_btn_create)
        }
        Text(label)
    }
}
