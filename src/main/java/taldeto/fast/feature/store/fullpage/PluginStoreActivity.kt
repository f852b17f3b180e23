/*
 * Shows a full-page plugin store screen, driven by two activity-scoped view models, plus a dialog
 * for assigning the plugin being edited to preset groups. onCreate gets the view models,
 * initialises the store model and sets the composed content. screenContent then collects the
 * store's loading and editing-plugin flows, and shows either a loading indicator or the store
 * component. Whenever the editing state holds a plugin, the group management dialog sits on top.
 * It lists groups with checkboxes that write back through storeVm.setGroupEnabled and offers a
 * nested dialog for naming a new group. onResume asks the store model to refresh installed plugins
 * each time the screen comes back to the foreground.
 */
package taldeto.fast.feature.store.fullpage

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.MenuActionData
import taldeto.fast.component.LoadingIndicatorView
import taldeto.fast.component.ThemedDialog
import taldeto.fast.component.ThemedScreen
import taldeto.fast.plugin.LocalPlugin

class PluginStoreActivity : BaseActivity("PluginStoreActivity") {

    /**
     * Assigned in onCreate before setContent, and every composable here reads it, so touching it
     * earlier throws an uninitialized-property error.
     */
    lateinit var storeVm: PluginStoreViewModel
    lateinit var manuallyVm: ManuallyViewModel

    @Composable
    fun PluginGroupManagementDialog(data: EditingPluginData) {
        val currPlugin: LocalPlugin? = data.editingPlugin
        // Keyed on the edited plugin, so switching to a different plugin recreates the flag as
        // false and closes any open create-group dialog.
        var showCreateGroup by remember(currPlugin) { mutableStateOf(false) }
        // Composed ahead of ThemedDialog, so both dialogs stay on screen together while the flag
        // is true.
        if (showCreateGroup) CreateGroupDialog(
            onConfirm = { newGroup: String ->
                GroupNameSubmitHandler(this@PluginStoreActivity, 0).invoke(newGroup)
            },
            onDismiss = { showCreateGroup = false })
        ThemedDialog(StoreActionLambda(this@PluginStoreActivity, 0)) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
            ) {
                Plugins(data) { showCreateGroup = true }
                Button(
                    onClick = StoreActionLambda(this@PluginStoreActivity, 1),
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                ) { Text(text = "Add") }
            }
        }
    }

    @Composable
    fun CreateGroupDialog(
        onConfirm: (String) -> Unit,
        onDismiss: () -> Unit
    ): Unit {
        // Not keyed, so the typed name lives only while this dialog is composed and starts empty
        // each time the parent flag reopens it.
        val groupName = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    enabled = groupName.value.isNotBlank(),
                    onClick = {
                        onDismiss()
                        onConfirm(groupName.value)
                    }
                ) { Text("Confirm") }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text("Cancel")
                }
            },
            title = { Text("New preset group") },
            text = {
                OutlinedTextField(
                    value = groupName.value,
                    onValueChange = { groupName.value = it },
                    label = { Text("Group name") },
                    singleLine = true
                )
            }
        )
    }

    @Composable
    fun Plugins(
        data: EditingPluginData,
        onAddClick: () -> Unit
    ): Unit {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry is a pair of group name and enabled flag; with no groups, a message and a
            // filled button replace the list.
            if (data.allGroups.isEmpty()) {
                Text(
                    text = stringResource(id = R.string.plugin_group_empty),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.size(12.dp))
                Button(
                    onClick = onAddClick
                ) { Text(text = "Create preset group") }

            } else {
                data.allGroups.forEach {
                    ListItem(
                        headlineContent = { Text(it.first) },
                        modifier = Modifier
                            .clickable {
                                // Tapping the row only ever enables the group, while the checkbox
                                // passes the new checked value either way, so unchecking needs the
                                // checkbox.
                                storeVm.setGroupEnabled(it.first, true)
                            }
                            .wrapContentSize(),
                        trailingContent = {
                            Checkbox(
                                checked = it.second,
                                onCheckedChange = { checked ->
                                    storeVm.setGroupEnabled(it.first, checked)
                                })
                        }
                    )
                }
                Spacer(modifier = Modifier.size(12.dp))
                // Uses the same callback as the empty-state button, shown here as a lighter text
                // button beneath the list.
                TextButton(
                    onClick = onAddClick
                ) { Text(text = "Create preset group") }

            }
        }
    }


    @Composable
    fun screenContent(values: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(values)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            val initLoading by storeVm.initLoadingFlow.collectAsState()
            val pluginGroupState by storeVm.editingPluginState.collectAsState()
            // Checked before the loading branch, so the dialog can appear even while the loading
            // indicator is showing.
            pluginGroupState.editingPlugin?.let { PluginGroupManagementDialog(pluginGroupState) }

            // While the flag is true the store component is not composed at all, so manuallyVm is
            // only read once loading ends.
            if (initLoading) {
                LoadingIndicatorView(size = 56.dp, color = MaterialTheme.colorScheme.secondary)
            } else {
                FullPageStoreComponent(
                    pluginsViewModel = storeVm,
                    manuallyViewModel = manuallyVm
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider scopes both models to this activity, so they outlive configuration changes,
        // yet init still runs on every onCreate.
        storeVm = ViewModelProvider(this)[PluginStoreViewModel::class]
        storeVm.init(this)

        manuallyVm = ViewModelProvider(this)[ManuallyViewModel::class]

        // Set only after both view models exist, since the content reads them during composition.
        setContent {
            ThemedScreen(
                name = stringResource(R.string.plugin_store),
                onBack = { finish() },
                menuActions = listOf(
                    MenuActionData(
                        title = "Add Plugin",
                        action = { openPluginUrl() },
                        icon = R.drawable.hub_vector
                    ),
                ),
                content = { paddings -> screenContent(paddings) }
            )
        }
    }

    /** Opens the form that adds a plugin by its deeplink URL. */
    fun openPluginUrl() = StoreActionLambda(this, 3).invoke()

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one right after onCreate, not only when
        // returning from another screen.
        storeVm.refreshInstalledPlugins()
    }
}
