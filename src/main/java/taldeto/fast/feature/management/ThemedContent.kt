/*
 * Builds the management screen inside the app theme and ties its remembered UI state to the
 * activity's view model. The hasChanges flow from activity.vm is collected as State and drives the
 * exit guard: both the system back press and the screen's lambda action open the exit confirmation
 * dialog while it is true, and finish the activity otherwise. Confirming that dialog also finishes
 * the activity. The bottom bar has an add button, which sets a flag shared with ManageActions, and
 * a save button that calls activity.saveChanges and is enabled only while hasChanges is true.
 */
package taldeto.fast.feature.management

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import taldeto.fast.R
import taldeto.fast.component.MenuActionData
import taldeto.fast.component.Screen
import taldeto.fast.feature.management.component.HelpDialog
import taldeto.fast.theme.Theme

/**
 * ManageActivity 的主题化内容 Composable。
 */
internal class ThemedContent(
    private val activity: ManageActivity,
) {
    @Composable
    operator fun invoke() {
        Theme {
            // A nullable Unit works as a flag: null means nothing requested, Unit means the add
            // button was pressed; this same State object is handed to ManageActions below.
            val addingPluginGroup = remember { mutableStateOf<Unit?>(null) }
            val showHelpDialog = remember { mutableStateOf(false) }
            val showExitConfirmDialog = remember { mutableStateOf(false) }
            // Collected as Compose State, so each new hasChanges value recomposes this content and
            // updates the save button's enabled state.
            val hasChanges = activity.vm.hasChanges.collectAsState()
            
            // If no dispatcher owner is provided, the safe calls skip registration and back
            // presses are not intercepted by this callback.
            LocalOnBackPressedDispatcherOwner.current
                ?.onBackPressedDispatcher
                ?.addCallback(object : OnBackPressedCallback(true) {
                    // The State object is captured, so hasChanges.value is read when back is
                    // pressed and reflects the latest value, not the one seen at composition.
                    override fun handleOnBackPressed() {
                        // Ask before leaving when there are unsaved changes
                        if (hasChanges.value) {
                            showExitConfirmDialog.value = true
                        } else {
                            activity.finish()
                        }
                    }
                })

            if (showHelpDialog.value) {
                HelpDialog({ showHelpDialog.value = false })
            }

            if (showExitConfirmDialog.value) {
                ExitConfirmationDialog(
                    {
                        // Confirming means leaving without saving: hide the dialog, then finish
                        // the activity.
                        showExitConfirmDialog.value = false
                        activity.finish()
                    },
                    { showExitConfirmDialog.value = false }
                )
            }

            // The third positional lambda repeats the back-press rule, so both exit paths share
            // the same unsaved-changes check.
            Screen(
                stringResource(R.string.manage_content),
                listOf(
                    MenuActionData("Help", { showHelpDialog.value = true }, R.drawable.ic_info, null)
                ),
                {
                    if (hasChanges.value) {
                        showExitConfirmDialog.value = true
                    } else {
                        activity.finish()
                    }
                },
                bottomBarContent = {
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        HorizontalDivider()
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only raises the addingPluginGroup flag; the State holding it is
                            // passed on to ManageActions.
                            Button(
                                onClick = { addingPluginGroup.value = Unit },
                                modifier = Modifier.padding(vertical = 10.dp),
                            ) {
                                ManageAddLabel()
                            }
                            Spacer(modifier = Modifier.size(10.dp))
                            // Disabled while hasChanges is false, so saving is offered only when
                            // something is unsaved.
                            Button(
                                onClick = { activity.saveChanges() },
                                modifier = Modifier.padding(vertical = 10.dp),
                                enabled = hasChanges.value
                            ) {
                                ManageSaveLabel()
                            }
                        }
                    }
                }
            ) {
                // Main content receives the activity and the shared add flag.
                ManageActions(activity, addingPluginGroup)
            }
        }
    }
}
