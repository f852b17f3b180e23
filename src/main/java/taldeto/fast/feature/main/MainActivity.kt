/*
 * Hosts the main screen. onCreate builds every view model through ViewModelInitTask, then sets a
 * Compose tree that shows PrivacyDialog and PageContainer inside a themed screen, with each step
 * timed by StartupTrace. The lateinit fields must be assigned before setContent runs, because
 * ScreenContent and onResume read them directly. On each resume, a non-empty input extra from the
 * current intent goes into the search field, and several view models refresh. onNewIntent swaps in
 * the newer intent so that its extra is read on the next resume.
 */
package taldeto.fast.feature.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import taldeto.fast.BaseActivity
import taldeto.fast.UserGuideViewModel
import taldeto.fast.consumeInputExtra
import taldeto.fast.component.ThemedScreen
import taldeto.fast.component.UpdateDialog
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.privacy.PrivacyDialog
import taldeto.fast.feature.privacy.PrivacyViewModel
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.update.AutomaticallyCheckCondition
import taldeto.fast.feature.update.UpdateViewModel
import taldeto.fast.feature.voice.VoiceViewModel
import taldeto.fast.guide.GuideOrFeaturesBottomSheet
import taldeto.fast.plugin.LocalPickerViewModel
import taldeto.fast.util.StartupTrace

class MainActivity : BaseActivity(name = "MainActivity") {

    /**
     * These are assigned only through initViewModels. Reading one before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainVm: MainViewModel
    lateinit var userGuideVm: UserGuideViewModel
    lateinit var updateVm: UpdateViewModel
    lateinit var pluginVm: PluginViewModel
    lateinit var historyVm: HistoryViewModel
    lateinit var privacyVm: PrivacyViewModel
    lateinit var customizeVm: CustomizeViewModel
    lateinit var translateVm: TranslateViewModel
    lateinit var customizeHomepageVm: PluginPageCustomizeViewModel
    lateinit var homepageVm: HomepageViewModel
    lateinit var taskVm: TaskViewModel
    lateinit var pluginPickerVm: LocalPickerViewModel
    lateinit var integratedVoiceVm: VoiceViewModel
    lateinit var syncVm: SyncViewModel
    lateinit var llmVm: LlmViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StartupTrace.logSection("Main:onCreate")

        // This must run before setContent, because the first composition pass reads the lateinit
        // fields.
        StartupTrace.measure("Logic:InitViewModels") { initViewModels() }

        StartupTrace.measure("UI:SetContent") {
            setContent {
                StartupTraceEffect()
                ThemedScreen(name = "Fast!", menuActions = emptyList(), content = {
                    Box(modifier = Modifier
                        .padding(it)
                        .fillMaxSize()) {
                        ScreenContent()
                    }
                })
            }
        }

    }

    @Composable fun ScreenContent() {
        // The guide bottom sheet and the update dialog are passed as PrivacyDialog's content
        // lambda, so PrivacyDialog decides when they are composed.
        PrivacyDialog(privacyVm) { GuideOrFeaturesBottomSheet(userGuideVm); UpdateDialog(updateVm) }
        PageContainer(
            mainVm, homepageVm, pluginVm, historyVm, customizeVm, translateVm,
            customizeHomepageVm, taskVm, pluginPickerVm, llmVm, integratedVoiceVm, this
        )
    }

    @Composable
    fun StartupTraceEffect() {
        val context = LocalContext.current
        // The Unit key makes this effect launch once, when it first enters composition, and not
        // again on recomposition.
        LaunchedEffect(Unit) {
            // Suspends until the next frame, so the first-frame log and reportFullyDrawn come
            // after the initial UI is drawn, not when the effect starts.
            withFrameNanos { }
            StartupTrace.logSection("UI:FirstFrame")
            (context as? MainActivity)?.reportFullyDrawn()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, onResume would still read the launch intent through getIntent and miss the
        // new extra.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // An absent or empty extra leaves the search field unchanged. A value such as "abc" sets
        // the cursor collapsed at the end, TextRange(3).
        intent.consumeInputExtra()?.takeIf { it.isNotEmpty() }?.let { data ->
            mainVm.searchFieldState.value = TextFieldValue(text = data, selection = TextRange(data.length))
        }
        // These refreshes run on every resume, including the first one after onCreate.
        mainVm.refresh()
        updateVm.checkForUpdates(AutomaticallyCheckCondition.mainActivity)
        pluginVm.refreshAndRefocus()
        customizeHomepageVm.refresh()
        homepageVm.refresh()
    }

    /**
     * Assignment order matters only in that every field listed above must be set before anything
     * reads it; ViewModelInitTask index 15 creates them all in dependency order (sync included,
     * which starts the plugin id migration).
     */
    private fun initViewModels() {
        ViewModelInitTask(this, 15).invoke()
    }
}
