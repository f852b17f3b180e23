/*
 * Shows a full-height modal bottom sheet for editing the plugin held in the view model's editing
 * flow, and only while that flow holds a value. PluginEditSheet collects the view model's flows
 * and hands them to SheetContent as plain values and callbacks. SheetContent draws the name field,
 * a read-only identifier line, an app override row for deeplink plugins, fixed webhook parameter
 * fields, and the cancel and save buttons. Edits are written to editingPlugin as they happen. Save
 * validates the edit, replaces the matching plugin in the groups, clears selectedPlugin and
 * editingPlugin, and then calls updateDirty; dismiss and cancel only clear the two values.
 */
package taldeto.fast.feature.management.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.update
import taldeto.android.logger.error
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.component.ButtonType
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.SimpleButton
import taldeto.fast.ext.AppInfo
import taldeto.fast.feature.main.pages.dimmedContentColor
import taldeto.fast.feature.management.ManageViewModel
import taldeto.fast.feature.store.fullpage.AppPicker
import taldeto.fast.feature.task.component.SimpleTextField
import taldeto.fast.feature.task.component.TitledTextField
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.WebhookParam
import taldeto.fast.plugin.copy
import taldeto.fast.plugin.resolvePluginIcon

/**
 * Plugin 编辑 Bottom Sheet，用 [AppPicker] 抽屉选应用。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PluginEditSheet(manageVm: ManageViewModel) {
    // The early return means the sheet is composed only during an edit, so any path that sets
    // editingPlugin to null removes the sheet.
    val plugin = manageVm.editingPluginFlow.collectAsState().value ?: return
    // With skipPartiallyExpanded set to true the sheet opens straight to full height and has no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val showPickerState = manageVm.appPickerLoadingFlow.collectAsState()
    val appsState = manageVm.allAppsFlow.collectAsState()
    val selectedState = manageVm.appPickerResultsFlow.collectAsState()
    // 关闭时同时清空 SelectedPlugin 与 EditingPlugin
    ModalBottomSheet(
        onDismissRequest = { manageVm.selectedPlugin.value = null; manageVm.editingPlugin.value = null },
        sheetState = sheetState,
        contentWindowInsets = { WindowInsets.ime },
    ) {
        // Reading the State values inside the sheet content makes this content recompose when the
        // picker visibility, app list or picker results change.
        val showPicker = showPickerState.value
        val apps = appsState.value
        val selected = selectedState.value
        SheetContent(
            showPicker, apps, selected,
            onShowAppPicker = { manageVm.showAppPicker() },
            onAppSelected = { manageVm.applyAppToDeeplink(it) },
            onAppRemoved = { manageVm.applyAppToDeeplink(null) },
            onHideAppPicker = { manageVm.appPickerLoading.value = false },
            plugin = plugin,
            onPluginNameChanged = { name -> manageVm.editingPlugin.update { it?.copy(newName = name) } },
            onWebhookParamChanged = { param, v -> manageVm.onWebhookFixedParamsChanged(param, v) },
            onSave = {
                val edited = manageVm.editingPlugin.value
                if (edited != null && manageVm.selectedPlugin.value != null) {
                    // If validation fails, only the returned message is shown as a toast; the
                    // sheet stays open and the edit is kept for correction.
                    val (valid, msg) = edited.validate()
                    if (!valid) {
                        showToast(msg)
                    } else {
                        try {
                            // Plugins are matched by pluginId in every group, and groups without a
                            // match are returned unchanged. For example, with groups A{1,2} and
                            // B{3} and an edited id of 2, the result is A{1,edited} and B
                            // unchanged. If the id appears in two groups, both copies are
                            // replaced.
                            manageVm.groups.update { groups ->
                                groups.map { group ->
                                    val found = group.plugins.any { it.pluginId == edited.pluginId }
                                    if (found) group.copy(plugins = group.plugins.map { p ->
                                        if (p.pluginId == edited.pluginId) edited else p
                                    }) else group
                                }
                            }
                        } catch (e: Throwable) {
                            // The failure is only logged; the clearing steps below still run, so
                            // the sheet closes even if the groups were not updated.
                            error("Failed to update plugin '$edited: ${e.message}", "ManageViewModel")
                        }
                        // 保存后清空 SelectedPlugin 与 EditingPlugin
                        manageVm.selectedPlugin.value = null
                        manageVm.editingPlugin.value = null
                        // updateDirty runs last, after the groups have been replaced and both edit
                        // values cleared.
                        manageVm.updateDirty()
                    }
                }
            },
            onCancel = { manageVm.selectedPlugin.value = null; manageVm.editingPlugin.value = null },
        )
    }
}

/**
 * Holds no state of its own: every input arrives as a parameter and every change leaves through a
 * callback, so the caller owns all edits.
 */
@Composable
fun SheetContent(
    visible: Boolean,
    apps: List<AppInfo>?,
    selectedApps: List<AppInfo>?,
    onShowAppPicker: () -> Unit,
    onAppSelected: (AppInfo?) -> Unit,
    onAppRemoved: () -> Unit,
    onHideAppPicker: () -> Unit,
    plugin: LocalPlugin,
    onPluginNameChanged: (String) -> Unit,
    onWebhookParamChanged: (WebhookParam, String) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
) {
    // 应用选择抽屉
    AppPicker(
        visible,
        selectedApps,
        apps,
        onAppSelected,
        onHideAppPicker,
    )

    // The editing form is laid out below the AppPicker call, which receives visible, selectedApps
    // and apps exactly as passed in.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 10.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The field shows plugin.pluginName, and each keystroke goes to onPluginNameChanged; in
        // the sheet this copies editingPlugin with the new name.
        SimpleTextField(title = stringResource(R.string.plugin_management_pluginNameLabel), value = plugin.pluginName, onValueChange = onPluginNameChanged, placeholder = stringResource(R.string.create_plugin_name_hint))

        val pluginIdLabel = stringResource(R.string.plugin_management_pluginIdLabel)
        // This when is used as an expression with no else branch, so every LocalPlugin subtype
        // needs its own branch here. The first four branches format string resources with the app
        // name or deeplink, and the rest build labels inline from pluginName.
        val pluginIdValue = when (plugin) {
            is LocalPlugin.OpenAppPlugin -> getString(R.string.openAppPlugin_appName, plugin.appName)
            is LocalPlugin.DeeplinkPlugin -> getString(R.string.deeplinkPlugin_deeplink, plugin.deeplink)
            is LocalPlugin.ActionSendPlugin -> getString(R.string.actionSendPlugin_appName, plugin.appName)
            is LocalPlugin.ProcessTextPlugin -> getString(R.string.processTextPlugin_appName, plugin.appName)
            is LocalPlugin.WebhookPlugin -> "Webhook: ${plugin.pluginName}"
            is LocalPlugin.ActionPlugin -> "Action: ${plugin.pluginName}"
            is LocalPlugin.ImageProcessPlugin -> "Image: ${plugin.pluginName}"
            is LocalPlugin.ScreenshotQAPlugin -> "截图问答: ${plugin.pluginName}"
        }
        // onClick does nothing and editable is not set, so this row only displays the identifier.
        TitledTextField(
            onClick = {},
            title = pluginIdLabel,
            value = pluginIdValue,
            placeholder = "",
        )

        // App 覆盖（仅 DeeplinkPlugin）：点行打开 AppPicker；点删除清除。
        if (plugin is LocalPlugin.DeeplinkPlugin) {
            val appSettingTitle = stringResource(R.string.deeplink_app_setting_title)
            // specifiedAppId is treated as a package name and turned into a display label through
            // PackageManager.
            val appPkg = plugin.specifiedAppId
            val appName = appPkg?.let {
                try {
                    // If the package cannot be resolved, the exception is caught and appName
                    // becomes null, so the row shows the "not specified" placeholder. This lookup
                    // runs again on every recomposition.
                    val pm = ContextUtil.getApplication().packageManager
                    pm.getApplicationInfo(it, 0).loadLabel(pm).toString()
                } catch (e: Exception) { e.printStackTrace(); null }
            }
            val notSpecifiedHint = stringResource(R.string.deeplink_app_not_specified_hint)
            // The leading icon slot is set only when a package is given and is not empty. If
            // resolvePluginIcon returns null, the slot is present but draws nothing.
            val docIcon: (@Composable () -> Unit)? = if (appPkg.isNullOrEmpty()) null else { {
                plugin.resolvePluginIcon()?.let {
                    DrawableIcon(drawable = it)
                }
            } }
            // Tapping the row opens the picker, and delete calls onAppRemoved, which in the sheet
            // passes null to applyAppToDeeplink.
            TitledTextField(
                onClick = onShowAppPicker,
                editable = true,
                onDelete = onAppRemoved,              // 清除 App 覆盖
                title = appSettingTitle,
                value = appName,
                placeholder = notSpecifiedHint,
                leading = docIcon,       // 已指定 App 时显示 App 图标
            )
        }

        // 固定 Webhook Params（仅 WebhookPlugin 且非空）
        if (plugin is LocalPlugin.WebhookPlugin && plugin.fixedParams.isNotEmpty()) {
            // This section is skipped when fixedParams is empty, so a webhook plugin with no fixed
            // params shows no empty header.
            Column(
                modifier = Modifier.padding(horizontal = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = stringResource(R.string.webhook_fixed_params_label))
                Column(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .background(dimmedContentColor(), RoundedCornerShape(20.dp))
                        .padding(horizontal = 8.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each param gets its own field titled with its key, and a null value is shown
                    // as an empty string. The callback receives the original param object together
                    // with the new text, so the view model must find the entry to change from that
                    // object.
                    plugin.fixedParams.forEach { param ->
                        SimpleTextField(
                            title = param.key,
                            value = param.value ?: "",
                            onValueChange = { v -> onWebhookParamChanged(param, v) },
                            placeholder = param.description,
                        )
                    }
                }
            }
        }

        // Cancel and save sit centered in one row, 40 dp apart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel drops the edit without touching the groups.
            SimpleButton(modifier = Modifier, text = getString(R.string.cancel), type = ButtonType.CANCEL, onClick = onCancel)
            Spacer(Modifier.width(40.dp))
            // Whether saving closes the sheet depends on onSave; in PluginEditSheet it stays open
            // when validation fails.
            SimpleButton(modifier = Modifier, text = getString(R.string.save), onClick = onSave)
        }
    }
}
