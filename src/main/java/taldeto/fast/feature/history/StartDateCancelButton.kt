/*
 * A composable function object for the start-date dialog. Invoking it draws a Button whose click
 * reports null to onSelect and then hides the dialog by setting the shared visibility state to
 * false, in that order.
 */
package taldeto.fast.feature.history

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

/**
 * Cancel button of the start-date dialog; it confirms nothing and only goes through the shared
 * callback action.
 */
internal class StartDateCancelButton(
    private val onSelect: (Any?) -> Unit,
    private val visible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.Button(
            onClick = remember(onSelect) {
                {
                    onSelect(null)
                    visible.value = false
                }
            },
            content = { Text(text = stringResource(android.R.string.cancel)) },
        )
    }
}
