/*
 * Holds the management pages' state. Each read-only StateFlow has an internal mutable twin, which
 * code in this module can write, including the action objects that receive this view model.
 * Construction loads toolbars and onboarding progress and checks for a vendor auto-start screen.
 * Longer work, such as deleting, saving, applying an app selection and setting up the plugin
 * selector, runs as action objects in viewModelScope. Permission and onboarding updates are
 * applied at once, and onboarding progress is stored as JSON in a key-value store.
 */
package taldeto.fast.feature.floatbarmanage

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.fast.R
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState
import taldeto.fast.feature.floatbarmanage.model.KeepAliveStep
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus
import taldeto.fast.plugin.LocalPlugin

/**
 * State of the floating island management pages: toolbars, global config, permissions, onboarding
 * and keep-alive progress, and the toolbar editor's eight plugin slots.
 */
class FloatbarManageViewModel : ViewModel() {
    val tag = "FloatbarManageViewModel"

    internal val mutableConfigs = MutableStateFlow<List<FloatingBarConfig>>(emptyList())
    val configs: StateFlow<List<FloatingBarConfig>> = mutableConfigs.asStateFlow()

    // The manage page hands the toolbar list to openPluginSettings under this name.
    val installedPlugins: StateFlow<List<FloatingBarConfig>> = configs

    internal val mutableGlobalConfig = MutableStateFlow(FloatingToolbarGlobalConfig())
    val globalConfig: StateFlow<FloatingToolbarGlobalConfig> = mutableGlobalConfig.asStateFlow()

    internal val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    // Error or notice text shown once by the pages, which then reset it to null.
    internal val mutableErrorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = mutableErrorMessage.asStateFlow()

    internal val mutableOnboardingState = MutableStateFlow(OnboardingState())
    val onboardingState: StateFlow<OnboardingState> = mutableOnboardingState.asStateFlow()

    internal val mutableKeepAliveState = MutableStateFlow(KeepAliveState())
    val keepAliveState: StateFlow<KeepAliveState> = mutableKeepAliveState.asStateFlow()

    internal val mutablePermissionStatus = MutableStateFlow(PermissionStatus())
    val permissionStatus: StateFlow<PermissionStatus> = mutablePermissionStatus.asStateFlow()

    internal val mutableAutoStartAvailable = MutableStateFlow(false)
    val autoStartAvailable: StateFlow<Boolean> = mutableAutoStartAvailable.asStateFlow()

    /**
     * Eight slots, where null means empty. StateFlow compares arrays by identity, so a changed
     * slot is published only when a new array is assigned.
     */
    internal val mutablePluginSlots = MutableStateFlow<Array<LocalPlugin?>>(arrayOfNulls(8))
    val pluginSlots: StateFlow<Array<LocalPlugin?>> = mutablePluginSlots.asStateFlow()

    internal val mutableAvailablePlugins = MutableStateFlow<List<LocalPlugin>>(emptyList())
    val availablePlugins: StateFlow<List<LocalPlugin>> = mutableAvailablePlugins.asStateFlow()

    // True while the plugin selector loads its plugins.
    internal val mutablePluginsLoading = MutableStateFlow(false)
    val pluginsLoading: StateFlow<Boolean> = mutablePluginsLoading.asStateFlow()

    internal val mutablePluginSelectionCard = MutableStateFlow<PluginSelectionCardState?>(null)
    val pluginSelectionCard: StateFlow<PluginSelectionCardState?> = mutablePluginSelectionCard.asStateFlow()

    // The toolbar whose app list the app selector edits.
    internal val mutableAppSelectorState = MutableStateFlow<AppSelectorState?>(null)
    val appSelectorState: StateFlow<AppSelectorState?> = mutableAppSelectorState.asStateFlow()

    internal val mutableEditingToolbar = MutableStateFlow<FloatingBarConfig?>(null)
    val editingToolbar: StateFlow<FloatingBarConfig?> = mutableEditingToolbar.asStateFlow()

    internal val mutablePendingSelection = MutableStateFlow<AppSelectionResult?>(null)

    /**
     * Working copy of the slots; refreshAvailablePlugins filters against this array, not the flow.
     */
    internal var slotPlugins: Array<LocalPlugin?> = arrayOfNulls(8)
    /**
     * Every plugin the selector knows. availablePlugins is this list minus the slotted ones.
     */
    internal var allPlugins: List<LocalPlugin> = emptyList()

    data class AppSelectorState(
        val toolbarId: String?,
        val apps: List<String> = emptyList(),
        val mode: AppSelectionMode = AppSelectionMode.BLACKLIST,
    ) {
        // Just another name for apps.
        val selectedPackages: List<String> get() = apps
    }

    data class AppSelectionResult(val selectedApps: List<String>, val selectionMode: AppSelectionMode)

    /**
     * selectPlugin uses index as the slot to fill.
     */
    data class PluginSelectionCardState(val index: Int, val offset: IntOffset)

    /**
     * Runs at construction, so pages see the stored onboarding progress from their first
     * collection. Auto-start availability is checked once, here.
     */
    init {
        loadData()
        loadOnboardingState()
        mutableAutoStartAvailable.value = findAutoStartIntent(ContextUtil.application.packageManager) != null
    }

    fun updateGlobalConfig(config: FloatingToolbarGlobalConfig) =
        FloatbarManageViewModelUpdateGlobalConfig(config, this)

    fun toggleToolbarEnabled(toolbarId: String) = FloatbarManageViewModelToggleToolbarEnabled(this, toolbarId)

    /**
     * The call returns at once. The deletion runs in viewModelScope and is cancelled along with
     * the view model.
     */
    fun deleteToolbar(toolbarId: String) {
        viewModelScope.launch { DeleteToolbarAction(this@FloatbarManageViewModel, toolbarId).run() }
    }

    fun refreshPermissionStatus() {
        val context = ContextUtil.application
        val status = PermissionStatus(
            hasAccessibilityPermission = AccessibilityController.isAccessibilityServiceEnabled(context),
            hasOverlayPermission = Settings.canDrawOverlays(context),
            isServiceRunning = AccessibilityController.connectionStateFlow.value,
        )
        mutablePermissionStatus.value = status
        // The check reads the in-memory flag, but the copy starts from readOnboardingState, so
        // other stored progress is kept when saving.
        if (status.allPermissionsGranted && !mutableOnboardingState.value.hasGrantedPermission) {
            val state = readOnboardingState().copy(hasGrantedPermission = true)
            mutableOnboardingState.value = state
            saveOnboardingState(state)
        }
    }

    /**
     * Opens the system screen for "overlay" or "accessibility"; any other name opens the first of
     * the two that is still missing.
     */
    fun requestPermission(activity: Activity, permission: String) {
        val status = mutablePermissionStatus.value
        // Example: "camera" with overlay already granted resolves to accessibility.
        val target = when (permission) {
            "overlay", "accessibility" -> permission
            else -> if (!status.hasOverlayPermission) "overlay" else "accessibility"
        }
        if (target == "overlay") {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
            // The package URI narrows the screen to this app. If no activity handles it, the
            // general overlay screen is tried instead.
            if (!startIntentSafely(activity, intent)) {
                startIntentSafely(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
            }
        } else {
            AccessibilityController.openAccessibilitySettings(activity)
        }
    }

    /**
     * The stored onboarding state, or the in-memory one when nothing (readable) is stored.
     */
    fun readOnboardingState(): OnboardingState {
        // A storage or parse failure is logged, and the in-memory state is returned in place of an
        // exception.
        return try {
            val saved = FloatbarManageOnboardingKv.instance.value
            if (saved.isEmpty()) mutableOnboardingState.value
            else Json.decodeFromString(OnboardingState.serializer(), saved)
        } catch (e: Exception) {
            warn("Failed to read onboarding state: ${e.message}", tag)
            mutableOnboardingState.value
        }
    }

    /**
     * A toolbar that holds plugins marks the plugin step of the onboarding checklist as done.
     */
    fun updateOnboardingFromConfigs(configs: List<FloatingBarConfig>) {
        val state = mutableOnboardingState.value
        // The flag only moves from false to true. An empty list, or toolbars without plugins,
        // leave it unchanged and nothing is saved.
        if (!state.hasConfiguredPlugins && configs.any { it.plugins.isNotEmpty() }) {
            val updated = state.copy(hasConfiguredPlugins = true)
            mutableOnboardingState.value = updated
            saveOnboardingState(updated)
        }
    }

    /**
     * Plugins not placed in any slot.
     */
    fun refreshAvailablePlugins() {
        // Matched by pluginId, so every copy of a placed plugin is hidden. Empty slots are
        // skipped.
        val placed = slotPlugins.mapNotNull { it?.pluginId }.toSet()
        mutableAvailablePlugins.value = allPlugins.filter { it.pluginId !in placed }
    }

    fun initializePluginSelector(existingPluginIds: List<String>) {
        viewModelScope.launch { InitializePluginSelectorAction(this@FloatbarManageViewModel, existingPluginIds).run() }
    }

    /**
     * Saves the slots into the toolbar being edited, or into a new toolbar when none is.
     */
    fun saveToolbar() {
        // Without an editing toolbar, the id is passed as null and the default name string is
        // used.
        val editing = mutableEditingToolbar.value
        val name = editing?.name ?: ContextUtil.application.getString(R.string.toolbar_default_name)
        viewModelScope.launch { ConfirmUpsertToolbarAction(this@FloatbarManageViewModel, editing?.id, name).run() }
    }

    /**
     * Puts the plugin into the slot whose selection card is open, then closes the card.
     */
    fun selectPlugin(plugin: LocalPlugin) {
        // Does nothing when no selection card is open.
        val card = mutablePluginSelectionCard.value ?: return
        setPluginToSlot(plugin, card.index)
        dismissPluginSelectionCard()
    }

    fun dismissPluginSelectionCard() {
        mutablePluginSelectionCard.value = null
    }

    /**
     * Applies the app selector's apps and mode to its toolbar and saves that toolbar.
     */
    fun handleFloatbarInfo(info: AppSelectorState) {
        // The selector state is set before the launch, so pages see the new selection while the
        // save runs.
        mutableAppSelectorState.value = info
        viewModelScope.launch {
            HandleAppSelectionResultAction(this@FloatbarManageViewModel, info.apps, info.mode).run()
            // After the action, the toolbar whose id matches is written through FloatbarManager
            // and the list is reloaded from it. If no id matches, only the reload happens.
            mutableConfigs.value.find { it.id == info.toolbarId }?.let { FloatbarManager.updateToolbar(it) }
            mutableConfigs.value = FloatbarManager.getAllToolbars()
        }
    }

    /**
     * Opens the toolbar editor on the first toolbar.
     */
    fun openPluginSettings(navController: NavController, configs: List<FloatingBarConfig>) {
        // An empty list leaves editingToolbar null, so a later saveToolbar creates a new toolbar.
        mutableEditingToolbar.value = configs.firstOrNull()
        navController.navigate("plugin-selector")
    }

    fun updateKeepAliveStep(step: KeepAliveStep, done: Boolean) {
        // Starts from the stored state so other onboarding flags are kept. The same keep-alive
        // copy goes to both flows before saving.
        val current = readOnboardingState()
        val keepAlive = when (step) {
            KeepAliveStep.BATTERY_OPTIMIZATION -> current.keepAliveState.copy(hasIgnoredBatteryOptimizations = done)
            KeepAliveStep.AUTO_START -> current.keepAliveState.copy(hasEnabledAutoStart = done)
            KeepAliveStep.RECENTS_LOCK -> current.keepAliveState.copy(hasLockedInRecents = done)
        }
        val state = current.copy(keepAliveState = keepAlive)
        mutableOnboardingState.value = state
        mutableKeepAliveState.value = keepAlive
        saveOnboardingState(state)
    }

    /**
     * The keep-alive sheet reports its checkboxes by index: 0 battery, 1 auto-start, 2 recents.
     */
    fun updateKeepAliveState(index: Int, checked: Boolean) {
        // An index outside the enum's entries throws IndexOutOfBoundsException.
        updateKeepAliveStep(KeepAliveStep.entries[index], checked)
    }

    fun requestIgnoreBatteryOptimizations(activity: androidx.appcompat.app.AppCompatActivity) =
        taldeto.fast.feature.floatbarmanage.pages.KeepAliveSettingsAction(this, activity, 0).invoke()

    fun openAutoStartSettings(activity: androidx.appcompat.app.AppCompatActivity) =
        taldeto.fast.feature.floatbarmanage.pages.KeepAliveSettingsAction(this, activity, 1).invoke()

    // Shows the recents screen through the accessibility service and marks the step.
    fun refreshKeepAliveState() = taldeto.fast.feature.floatbarmanage.pages.PageActionHandler(this, 0).invoke()

    /**
     * Any exception from startActivity, such as no matching activity, is logged and reported as
     * false.
     */
    fun startIntentSafely(activity: Activity, intent: Intent): Boolean {
        return try {
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            warn("Failed to start ${intent.action}: ${e.message}", tag)
            false
        }
    }

    companion object {
        // Vendor screens that manage auto-start, tried in order.
        private val autoStartComponents = listOf(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            ComponentName("com.oplus.safecenter", "com.oplus.safecenter.permission.startup.StartupAppListActivity"),
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"),
            ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
        )

        /**
         * The first vendor auto-start screen that resolves on this device, or null.
         */
        @JvmStatic
        fun findAutoStartIntent(packageManager: PackageManager): Intent? {
            // The sequence stops at the first component that resolves, so later entries are not
            // queried. The returned intent already carries NEW_TASK.
            return autoStartComponents.asSequence()
                .map { Intent().setComponent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                .firstOrNull { packageManager.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY) != null }
        }
    }
}
