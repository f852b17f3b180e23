/*
 * Renders the settings screen for the floating island and the persistent ball, reading all state
 * from an activity-scoped view model and sending changes back through it. FloatIslandManagePage
 * owns the sheet-visibility flag and hands it, with show and dismiss callbacks, to PageContent.
 * PageContent builds a lazy list of cards and shows KeepAliveSheet while that flag is true.
 * KeepAliveChecklist sums up the keep-alive steps as a coloured dot that opens the sheet. On each
 * resume of the activity, PageContent re-reads permissions and the battery-optimization exemption,
 * pushes the merged onboarding state into the view model's flows and saves it, so the page
 * reflects changes made in system settings.
 */
package taldeto.fast.feature.floatbarmanage.pages

import android.os.PowerManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import compose.icons.FeatherIcons
import compose.icons.feathericons.ChevronRight
import com.composables.icons.lucide.FastForward
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plug2
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.fast.R
import taldeto.fast.component.Screen
import taldeto.fast.feature.floatbarmanage.FloatIslandEntry
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.saveOnboardingState
import taldeto.fast.feature.floatbarmanage.LocalNavHostController
import taldeto.fast.feature.floatbarmanage.components.KeepAliveSheet
import taldeto.fast.feature.floatbarmanage.components.OnboardingGuide
import taldeto.fast.feature.floatbarmanage.components.PermissionStatusCard
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState
import taldeto.fast.feature.floatbarmanage.model.PersistentBallSize
import taldeto.fast.feature.settings.component.ClickableIconRow
import taldeto.fast.feature.settings.component.OptionSelector
import taldeto.fast.feature.settings.component.SettingsCard
import taldeto.fast.feature.settings.component.SliderItem
import taldeto.fast.feature.settings.component.SwitchItem

/**
 * Entry composable for the page. The back action finishes the whole activity rather than popping a
 * navigation entry. The Screen's inner padding is added to the caller's modifier, so the list
 * content starts inside the screen chrome.
 */
@Composable
fun FloatIslandManagePage(activity: AppCompatActivity, modifier: Modifier) {
    // ViewModelProvider keyed on the activity returns the same FloatbarManageViewModel to every
    // composable of that activity, so all its destinations share one state; remember only skips
    // repeating the lookup on recomposition.
    val model = remember { ViewModelProvider(activity).get(FloatbarManageViewModel::class) }
    val permissionState by model.permissionStatus.collectAsStateWithLifecycle()
    // Plain remember, not saved state, so the flag resets to false when the activity is recreated,
    // for example on rotation; PageContent only reads it and flips it through the two callbacks.
    var keepAliveSheetVisible by remember { mutableStateOf(false) }
    Screen(
        name = stringResource(R.string.float_island_title),
        onBack = { activity.finish() }
    ) { values ->
        PageContent(
            activity = activity,
            viewModel = model,
            keepAliveSheetVisible = keepAliveSheetVisible,
            onShowKeepAliveSheet = { keepAliveSheetVisible = true },
            onDismissKeepAliveSheet = { keepAliveSheetVisible = false },
            modifier = modifier.padding(values)
        )
    }
}

/**
 * Shows one clickable row that sums up keep-alive progress. The auto-start step counts only when
 * autoStartAvailable is true, so a device without it can still reach the complete colour.
 */
@Composable
fun KeepAliveChecklist(state: KeepAliveState, autoStartAvailable: Boolean, onClick: () -> Unit) {
    // A null entry stands for the hidden auto-start step; the count below only counts true, so
    // null and false both count as not done.
    val steps: List<Boolean?> = listOf(
        state.hasIgnoredBatteryOptimizations,
        state.hasLockedInRecents,
        if (autoStartAvailable) state.hasEnabledAutoStart else null
    )
    // Example: battery exemption granted, recents lock false, auto-start unavailable gives steps
    // [true, false, null]. That is doneCount 1 of stepCount 2, so the else branch picks the
    // partial colour.
    val doneCount = steps.count { it == true }
    // doneCount is compared against stepCount: with auto-start shown, 3 of 3 done gives the
    // complete colour; without it, 2 of 2 does. If stepCount were 0 the first branch would win,
    // but stepCount is always 2 or 3.
    val stepCount = if (autoStartAvailable) 3 else 2
    // Indicator colour: none done, all done, or partially done
    val color = when (doneCount) {
        0 -> Color(4293870660L)
        stepCount -> Color(4280468830L)
        else -> Color(4294286859L)
    }
    // The whole row is the click target. Clipping before clickable keeps the press ripple inside
    // the 8dp rounded corners, and the padding after clickable lies inside the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .clip(shape = RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 12dp dot is painted with the colour chosen above.
        Box(
            modifier = Modifier
                .size(12.dp)
                .clip(shape = CircleShape)
                .background(color)
        )
        // weight(1f) gives the text column all the width left after the dot and the chevron, which
        // pushes the chevron to the end.
        Column(
            modifier = Modifier
                .weight(1.0f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = stringResource(R.string.float_keep_alive_state_title),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = stringResource(R.string.float_keep_alive_state_tip),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The chevron is decorative; its null contentDescription lets accessibility services skip
        // it and read the texts instead.
        Icon(
            imageVector = FeatherIcons.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
        )
    }
}

/**
 * Builds the page body from the view model's flows and wires each control back to a view model
 * call. Config controls write a copy of the current configState with one field changed, through
 * updateGlobalConfig.
 */
@Composable
fun PageContent(
    activity: AppCompatActivity,
    viewModel: FloatbarManageViewModel,
    keepAliveSheetVisible: Boolean,
    onShowKeepAliveSheet: () -> Unit,
    onDismissKeepAliveSheet: () -> Unit,
    modifier: Modifier,
    navController: NavController = LocalNavHostController.current
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
    // values update only while the page is visible.
    val configState by viewModel.globalConfig.collectAsStateWithLifecycle()
    val permissionState by viewModel.permissionStatus.collectAsStateWithLifecycle()
    val installedPlugins by viewModel.installedPlugins.collectAsStateWithLifecycle()
    val loadingState by viewModel.loading.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()
    val onboardingState by viewModel.onboardingState.collectAsStateWithLifecycle()
    val keepAliveState by viewModel.keepAliveState.collectAsStateWithLifecycle()
    val autoStartState by viewModel.autoStartAvailable.collectAsStateWithLifecycle()

    // Keyed on activity, so the observer is added once and removed when this composable leaves the
    // composition or the activity changes. A newly added observer receives events up to the
    // current lifecycle state, so onResume also runs at first composition in a resumed activity,
    // not only after returning from system settings.
    DisposableEffect(activity) {
        val listener = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                viewModel.refreshPermissionStatus()
                // This read supplies only keepAliveState; the other onboarding flags come from the
                // second read below.
                val onboarding = viewModel.readOnboardingState()

                // Stays false when the PowerManager service is missing or the check throws, so a
                // failed check shows the step as not done rather than done.
                var hasIgnoredBatteryOptimizations = false
                try {
                    val powerManager = ContextUtil.application.getSystemService(PowerManager::class.java)
                    if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(ContextUtil.application.packageName)) {
                        hasIgnoredBatteryOptimizations = true
                    }
                } catch (e: Exception) {
                    // The failure is only logged, and resume handling goes on with the false
                    // value.
                    warn("Failed to check battery optimization: ${e.message}", viewModel.tag)
                }

                // Only the battery flag is replaced by the live system check; the recents-lock and
                // auto-start flags keep their stored values, because the system is not queried for
                // them here.
                val newKeepAliveState = onboarding.keepAliveState.copy(
                    hasIgnoredBatteryOptimizations = hasIgnoredBatteryOptimizations
                )

                // Re-reads the stored state and swaps in the updated keep-alive part, so the saved
                // record and both flows below hold the same keepAliveState.
                val newOnboardingState = viewModel.readOnboardingState().copy(
                    keepAliveState = newKeepAliveState
                )

                // Both flows get the same keep-alive value, because the checklist and the sheet
                // read keepAliveState while the onboarding guide reads onboardingState; the merged
                // state is then persisted.
                viewModel.mutableOnboardingState.value = newOnboardingState
                viewModel.mutableKeepAliveState.value = newKeepAliveState
                viewModel.saveOnboardingState(newOnboardingState)
            }
        }
        activity.lifecycle.addObserver(listener)
        onDispose { activity.lifecycle.removeObserver(listener) }
    }

    // The permission card and the onboarding guide never show together: the card needs a missing
    // permission, while the guide needs all permissions granted.
    val allGranted = permissionState.allPermissionsGranted
    val showPermissionCard = !allGranted
    // The guide needs four things: it is not dismissed, all permissions are granted, and at least
    // one of its three steps is unfinished. Example: plugins configured but quick summon not
    // learned shows it. Once all three flags are true it hides even without a dismiss.
    val showOnboarding = !onboardingState.isDismissed && (!onboardingState.hasGrantedPermission || !onboardingState.hasConfiguredPlugins || !onboardingState.hasLearnedQuickSummon) && permissionState.allPermissionsGranted

    // Each card is its own item, so the list composes only the ones on screen; the horizontal
    // content padding keeps cards off the screen edges.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        if (showPermissionCard) {
            item {
                SettingsCard {
                    // Each permission row passes its own permission to requestPermission along
                    // with the activity.
                    PermissionStatusCard(
                        status = permissionState,
                        onPermissionClick = { permission ->
                            viewModel.requestPermission(activity, permission) },
                        padding = 16f
                    )
                }
            }
        }

        if (showOnboarding) {
            item {
                // The guide's plugin and quick-summon actions open the same destinations as the
                // plugin and quick-summon rows further down.
                OnboardingGuide(
                    onboardingState = onboardingState,
                    isPermissionGranted = permissionState.allPermissionsGranted,
                    onPermissionClick = { viewModel.requestPermission(activity, "") },
                    onPluginConfigClick = { viewModel.openPluginSettings(navController, installedPlugins) },
                    onQuickSummonClick = { navController.navigate(FloatIslandEntry.QuickSummonGuide.Route) },
                    onDismiss = PageActionHandler(viewModel, 1)
                )
            }
        }

        item {
            SettingsCard {
                // Toggling writes a copy of the current config with only islandEnabled changed;
                // the footer at the end of the list follows this flag.
                SwitchItem(
                    title = stringResource(R.string.float_island_enabled),
                    value = configState.islandEnabled,
                    onValueChange = { value -> viewModel.updateGlobalConfig(configState.copy(islandEnabled = value)) }
                )
            }
        }
        item {
            SettingsCard {
                Column {
                    // openPluginSettings receives the collected installedPlugins list, the same
                    // call the onboarding guide makes.
                    ClickableIconRow(
                        stringResource(R.string.float_island_plugin_manage),
                        Lucide.Plug2,
                        { viewModel.openPluginSettings(navController, installedPlugins) }
                    )
                    ClickableIconRow(
                        stringResource(R.string.float_island_quick_summon),
                        Lucide.FastForward,
                        { navController.navigate(FloatIslandEntry.QuickSummonGuide.Route) }
                    )
                }
            }
        }
        item {
            SettingsCard {
                // The options are every FloatingIslandPluginDisplayStyle constant, in declaration
                // order.
                OptionSelector(
                    title = stringResource(R.string.float_island_plugin_display_style),
                    options = FloatingIslandPluginDisplayStyle.values().toList(),
                    selected = configState.pluginDisplayStyle,
                    onSelect = { value ->
                        viewModel.updateGlobalConfig(
                            configState.copy(
                                pluginDisplayStyle = value
                            )
                        )
                    }
                )
            }
        }
        item {
            SettingsCard {
                // animateContentSize animates the card's height when the sliders below appear or
                // disappear as the ball switch changes.
                Column(modifier = Modifier.animateContentSize()) {
                    SwitchItem(
                        title = stringResource(R.string.float_ball_enabled),
                        value = configState.persistentBallEnabled,
                        onValueChange = { value ->
                            viewModel.updateGlobalConfig(configState.copy(persistentBallEnabled = value))
                        }
                    )
                    if (configState.persistentBallEnabled) {
                        // An explicit diameter wins; without one, the preset size maps to 40, 48
                        // or 56dp, so MEDIUM with no diameter shows 48dp. Moving the slider stores
                        // persistentBallDiameterDp, after which the preset no longer affects this
                        // value.
                        val value = configState.persistentBallDiameterDp ?: when (configState.persistentBallSize) {
                            PersistentBallSize.SMALL -> 40.0f
                            PersistentBallSize.MEDIUM -> 48.0f
                            PersistentBallSize.LARGE -> 56.0f
                        }
                        // The range is 32 to 64dp, and the formatter truncates, so 47.6 shows as
                        // 47dp.
                        SliderItem(
                            title = stringResource(R.string.float_ball_size),
                            value = value,
                            range = 32.0f..64.0f,
                            steps = 16,
                            onValueChange = { value -> viewModel.updateGlobalConfig(configState.copy(persistentBallDiameterDp = value)) },
                            valueFormatter = { "${it.toInt()}dp" }
                        )
                        // Alpha runs from 0.1 to 1.0 and is shown as a truncated percentage: 0.5
                        // shows 50% and 0.999 shows 99%. valueText is the transparency label
                        // resource formatted with 2.
                        SliderItem(
                            title = stringResource(R.string.float_ball_transparency),
                            value = configState.persistentBallAlpha,
                            range = 0.1f..1.0f,
                            steps = 8,
                            onValueChange = { value -> viewModel.updateGlobalConfig(configState.copy(persistentBallAlpha = value)) },
                            valueFormatter = { "${(it * 100).toInt()}%" },
                            valueText = stringResource(R.string.float_ball_transparency_label, 2)
                        )
                    }
                }
            }
        }
        // Tapping the checklist sets the page's sheet flag through onShowKeepAliveSheet, which
        // brings up KeepAliveSheet below the list.
        item {
            SettingsCard {
                KeepAliveChecklist(keepAliveState, autoStartState, onShowKeepAliveSheet)
            }
        }
        item {
            // The footer shows only while the island is enabled; otherwise a 32dp spacer keeps the
            // same space at the bottom.
            if (configState.islandEnabled) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 32.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.float_island_footer),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            } else {
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }

    // The sheet is drawn outside the LazyColumn and driven by the flag owned by
    // FloatIslandManagePage. Its callbacks set one checklist entry by index, request the battery
    // exemption, open auto-start settings, or refresh the keep-alive state.
    if (keepAliveSheetVisible) {
        KeepAliveSheet(
            keepAliveState,
            autoStartState,
            onDismissKeepAliveSheet,
            { index, checked -> viewModel.updateKeepAliveState(index, checked) },
            { viewModel.requestIgnoreBatteryOptimizations(activity) },
            { viewModel.openAutoStartSettings(activity) },
            { viewModel.refreshKeepAliveState() }
        )
    }

    // Clears the error message once it has been observed
    val pending = errorMessage
    // Keyed on the message value, so each distinct error message is cleared exactly once after it
    // appears; a repeat of the same value after clearing starts a new effect.
    if (pending != null) {
        // Writes the view model's mutable flow directly; the next recomposition sees null, and
        // this effect leaves the composition.
        LaunchedEffect(pending) {
            viewModel.mutableErrorMessage.value = null
        }
    }
}
