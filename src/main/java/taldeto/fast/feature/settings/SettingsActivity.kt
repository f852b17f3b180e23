/*
 * Builds the app's settings screen as a Compose activity. onCreate creates five view models, hooks
 * the account listener, and then sets content. The content wraps a themed surface around a screen
 * scaffold whose body is ScreenContent, a scrollable column of setting cards. Each card row and
 * the back action go through SettingsActionCallback with an integer code: 0 default engine, 1
 * manage engines, 2 icon pack, 3 translate, 4 float island, 5 check update, 6 back, 7 sign-in. The
 * lateinit view model fields must be assigned before setContent runs, because ScreenContent and
 * onResume read them directly.
 */
package taldeto.fast.feature.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.composables.icons.lucide.Activity
import com.composables.icons.lucide.HousePlug
import com.composables.icons.lucide.Languages
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.PlugZap
import com.composables.icons.lucide.Puzzle
import taldeto.android.account.getAccountManager
import taldeto.android.util.ContextUtil
import taldeto.android.util.getSavedLanguage
import taldeto.android.util.getString2
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.UserGuideViewModel
import taldeto.fast.component.Screen
import taldeto.fast.component.UpdateDialog
import taldeto.fast.feature.main.EngineChooserSection
import taldeto.fast.feature.settings.component.SettingsCard
import taldeto.fast.feature.settings.component.TitleContentItem
import taldeto.fast.feature.settings.component.TitleItem
import taldeto.fast.feature.settings.component.SwitchItem
import taldeto.fast.feature.settings.component.UserArea
import taldeto.fast.feature.settings.component.VersionItem
import taldeto.fast.feature.settings.customize.PluginPageCustomizeSheetContent
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.update.UpdateViewModel
import taldeto.fast.guide.GuideOrFeaturesBottomSheet
import taldeto.fast.iconpack.IconPackSelection
import taldeto.fast.iconpack.IconResolver
import taldeto.fast.theme.appTheme

class SettingsActivity : BaseActivity("SettingsActivity") {
    /**
     * All five fields are assigned in onCreate before setContent. Reading any of them earlier, for
     * example from a composable started before onCreate, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: SettingsViewModel
    lateinit var userGuideVm: UserGuideViewModel
    lateinit var updateVm: UpdateViewModel
    lateinit var pluginPageCustomizeViewModel: PluginPageCustomizeViewModel
    lateinit var meViewModel: MeViewModel

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // ViewModelProvider(this) returns the same instance across configuration changes.
        // refresh(this) is also called in onResume, which always follows onCreate, so it runs
        // twice on a first launch.
        vm = ViewModelProvider(this)[SettingsViewModel::class.java]
        vm.refresh(this)
        userGuideVm = ViewModelProvider(this)[UserGuideViewModel::class.java]
        updateVm = ViewModelProvider(this)[UpdateViewModel::class.java]
        pluginPageCustomizeViewModel = ViewModelProvider(this)[PluginPageCustomizeViewModel::class.java]
        // A local val lets the listener registration and the first refresh use the exact instance
        // stored in meViewModel.
        val model = ViewModelProvider(this)[MeViewModel::class.java]
        meViewModel = model
        // This registers MeViewModel's authListener with the account manager, so account events
        // reach the view model that UserArea renders.
        getAccountManager().addListener(model.authListener)
        model.refresh()
        ContextUtil.getContext().packageManager
        setContent {
            appTheme(false, false, false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    PluginPageCustomizeSheetContent(pluginPageCustomizeViewModel)
                    Screen(
                        name = stringResource(R.string.settings),
                        onBack = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 6) },
                        menuActions = ArrayList()
                    ) {
                        // it is the inner padding that Screen passes to its content, so the body
                        // does not draw under the scaffold's bars.
                        Box(modifier = Modifier.padding(it)) {
                            ScreenContent(vm)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ScreenContent(model: SettingsViewModel) {
        // These three are composed first on every recomposition, outside the scrolling column, and
        // each is driven by the view model passed to it.
        GuideOrFeaturesBottomSheet(userGuideVm)
        UpdateDialog(updateVm)
        EngineChooserSection(pluginPageCustomizeViewModel)
        // This flag uses plain remember rather than rememberSaveable, so it resets to false after
        // a configuration change such as rotation.
        val showContactAuthorSheet = remember {
            mutableStateOf(false)
        }
        if (showContactAuthorSheet.value) {
            // The dismiss lambda is remembered so the sheet receives the same instance on each
            // recomposition. Calling it sets the flag back to false, which removes the sheet.
            ContactAuthorSheet(remember { { showContactAuthorSheet.value = false } })
        }
        val showTelegramGroupDialog = remember {
            mutableStateOf(false)
        }
        if (showTelegramGroupDialog.value) {
            // This flag gates WechatGroupSheet, and its dismiss lambda resets it to false in the
            // same way as the contact sheet above.
            WechatGroupSheet(remember { { showTelegramGroupDialog.value = false } })
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // collectAsState recomposes the column whenever IconResolver.selection emits.
            // SystemDefault maps to the default2 string, and a Pack maps to its own label.
            val iconPackLabel = when (val selection = IconResolver.selection.collectAsState().value) {
                IconPackSelection.SystemDefault -> stringResource(R.string.default2)
                is IconPackSelection.Pack -> selection.label
            }

            // 用户信息区域
            UserArea(activity = this@SettingsActivity, vm = meViewModel)

            // 通用设置
            SettingsCard(getString2(R.string.common_settings)) {
                // Each row passes a distinct action code keyed on the activity. This one uses code
                // 1, and the next two rows use 0 and 2.
                TitleItem(
                    title = stringResource(R.string.manage_engines),
                    icon = Lucide.HousePlug,
                    actionCallback = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 1) }
                )
                TitleContentItem(
                    title = stringResource(R.string.default_engine),
                    content = stringResource(R.string.default_engine_info),
                    icon = Lucide.PlugZap,
                    actionCallback = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 0) }
                )
                TitleContentItem(
                    title = stringResource(R.string.icon_pack),
                    content = iconPackLabel.ifEmpty { stringResource(R.string.default2) },
                    icon = Lucide.Puzzle,
                    actionCallback = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 2) }
                )
            }

            SettingsCard(getString2(R.string.translate)) {
                TitleContentItem(
                    title = stringResource(R.string.translate_manage_title),
                    content = stringResource(R.string.mlkit_translate_desc),
                    icon = Lucide.Languages,
                    actionCallback = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 3) }
                )
                TitleContentItem(
                    title = stringResource(R.string.float_island_title),
                    content = stringResource(R.string.float_island_footer),
                    icon = Lucide.Activity,
                    actionCallback = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 4) }
                )
            }

            // 高级设置
            SettingsCard(stringResource(R.string.advanced_settings)) {
                // apply makes the collected Boolean `this`, and that value is passed as the switch
                // state. The switch only reflects what the flow currently holds, and the handler
                // receives the new value.
                model.splitScreen.collectAsState().value.apply {
                    SwitchItem(
                        title = stringResource(R.string.split_screen),
                        info = stringResource(R.string.split_screen_info),
                        value = this,
                        onValueChange = model::onSplitScreenSwitchChanged
                    )
                }
                model.keepText.collectAsState().value.apply {
                    SwitchItem(
                        title = stringResource(R.string.keep_text_after_executed),
                        value = this,
                        onValueChange = model::onKeepTextAfterExecutedChanged
                    )
                }
                model.forceEnBoard.collectAsState().value.apply {
                    SwitchItem(
                        title = stringResource(R.string.force_enboard),
                        info = stringResource(R.string.force_enboard_info),
                        value = this,
                        onValueChange = model::onForceEnBoardSwitchChanged
                    )
                }
                model.hideInRecent.collectAsState().value.apply {
                    SwitchItem(
                        title = stringResource(R.string.hide_in_recent),
                        info = stringResource(R.string.hide_in_recent_info),
                        value = this,
                        onValueChange = remember(model, this@SettingsActivity) {
                            { newValue: Boolean -> model.onHideInRecentSwitchChangedByUser(this@SettingsActivity, newValue) }
                        }
                    )
                }
            }

            // 关于我们
            SettingsCard(stringResource(R.string.about_us)) {
                // Code 5 runs the update check.
                TitleItem(
                    title = stringResource(R.string.settings_check_update),
                    actionCallback = remember(this@SettingsActivity) { SettingsActionCallback(this@SettingsActivity, 5) }
                )
                // When getSavedLanguage() returns null, the row shows follow_system. Its callback
                // is an empty remembered lambda, so tapping the row does nothing.
                TitleContentItem(
                    title = stringResource(R.string.language),
                    content = getSavedLanguage()?.displayName
                        ?: stringResource(R.string.follow_system),
                    actionCallback = remember { {} }
                )
            }
            // VersionItem sits at the bottom of the column, outside every card.
            VersionItem()
        }
    }

    /** Opens the sign-in screen; it offers sign-up too. */
    fun signIn() = SettingsActionCallback(this, 7).invoke()

    /**
     * signUp sends the same code 7 as signIn, so both open the same screen.
     */
    fun signUp() = SettingsActionCallback(this, 7).invoke()

    /**
     * Settings and plugin-page customization state reload each time the activity returns to the
     * foreground, so values changed while it was paused show up when it comes back.
     */
    override fun onResume() {
        super.onResume()
        vm.refresh(this)
        pluginPageCustomizeViewModel.refresh()
    }
}
