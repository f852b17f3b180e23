/*
 * Builds the plugin management screen: a themed Screen with a help menu, a bottom bar with
 * add-group and save-and-exit buttons, and the page content from the activity. Dialog visibility
 * is held in remembered state that the buttons set and the dialogs clear. The view model's dirty
 * flag controls whether leaving asks for confirmation and whether saving is enabled. Both the
 * toolbar back button and system back go through the same rule: if changes are unsaved, show the
 * confirmation dialog; otherwise finish.
 */
package taldeto.fast.feature.management

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import taldeto.fast.theme.appTheme

internal class PluginManageContent(val activity: PluginManageActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        appTheme(false, false, false) {
            // Unit stands for "add-group dialog shown"; null hides it, so PageContent's dialog is
            // driven by presence alone.
            val addingPluginGroup = remember { mutableStateOf<Unit?>(null) }
            // Plain remember keeps these flags across recompositions but not across activity
            // recreation, so an open dialog closes on a configuration change.
            val showHelp = remember { mutableStateOf(false) }
            val showExitConfirm = remember { mutableStateOf(false) }

            // Collecting the flow as state recomposes the screen whenever dirty changes, so the
            // back handling and the Save button read the current value.
            val dirty by activity.vm.dirtyFlow.collectAsState()
            // With no owner in the composition this is null, the ?. skips registration, and system
            // back is not intercepted.
            val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

            // The dispatcher gives back presses to the most recently added enabled callback, so
            // the callback from the latest composition decides, using the dirty value it captured.
            backDispatcher?.addCallback(
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Unsaved changes turn back into a confirmation prompt. A clean state
                        // closes the activity at once.
                        if (dirty) {
                            showExitConfirm.value = true
                        } else {
                            activity.finish()
                        }
                    }
                }
            )

            if (showHelp.value) {
                HelpDialog(onDismissRequest = { showHelp.value = false })
            }

            if (showExitConfirm.value) {
                // Confirming leaves without saving and without setting a result. Dismissing only
                // hides the dialog.
                ConfirmDangerDialog(
                    onConfirm = {
                        showExitConfirm.value = false
                        activity.finish()
                    },
                    onDismiss = { showExitConfirm.value = false },
                )
            }

            val popupActions = listOf(
                MenuActionData(
                    title = "Help",
                    icon = R.drawable.ic_info,
                    action = { showHelp.value = true }
                )
            )

            // onBack repeats the system back rule, so the toolbar arrow and the hardware back
            // button behave the same.
            Screen(
                name = stringResource(R.string.grouping_manage),
                onBack = { if (dirty) showExitConfirm.value = true else activity.finish() },
                menuActions = popupActions,
                bottomBar = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        HorizontalDivider()
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Opens the add-group dialog by setting addingPluginGroup, rendered through
                            // the page content below.
                            Button(
                                onClick = StartAddingPluginGroup(addingPluginGroup),
                                modifier = Modifier.padding(vertical = 10.dp)
                            ) {
                                Text(stringResource(R.string.management_add_group))
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            // Only this path saves and sets RESULT_OK, and only when dirty; leaving
                            // any other way gives the caller no OK result.
                            Button(
                                onClick = {
                                    activity.apply {
                                        // The result is set before the save action runs, so it is
                                        // already in place if that action ends the activity.
                                        setResult(Activity.RESULT_OK)
                                        SaveAndExitAction(this, 0).invoke()
                                    }
                                },
                                enabled = dirty,
                                modifier = Modifier.padding(vertical = 10.dp)
                            ) {
                                Text(stringResource(R.string.save_and_exit))
                            }
                        }
                    }
                },
                content = {
                    Box(modifier = Modifier.padding(it)) {
                        // Reading addingPluginGroup.value here subscribes this scope, so the
                        // bottom bar's button recomposes the content with the dialog shown. The
                        // reset callback lets the content set the value back to null.
                        activity.PageContent(
                            addingPluginGroup.value,
                            ResetAddingPluginGroup(addingPluginGroup)
                        )
                    }
                },
            )
        }
    }
}
