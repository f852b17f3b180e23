/*
 * Lays out the main page in a constraint layout with three references: a content area, a control
 * panel and an input bar. Each pass of invoke keeps one FocusRequester and starts collecting the
 * plugin view model's refocus events through PageContainerFocusCollector. It reads several view
 * model flows into state, then emits, in order, a clipped box holding ContentPager and an animated
 * history area, then the ControlPanelList, then the InputBar. The same focusRequester instance
 * goes to both the collector and InputBar, so refocus events act on whatever InputBar attaches it
 * to.
 */
package taldeto.fast.feature.main

import android.support.v4.media.ComposeOutlines
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.AnimationSpecKt
import androidx.compose.animation.core.EasingKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import taldeto.android.logger.info
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.voice.VoiceViewModel
import taldeto.fast.plugin.LocalPickerViewModel

/**
 * A two-argument lambda object, with arity 2 passed to Lambda, taking a Composer and a change
 * mask. It holds every view model the layout needs, so each call reuses the same instances.
 */
class PageContainerInlinedConstraintLayout5(
    private val `$contentTracker`: MutableState<Unit>,
    private val `$scope`: ConstraintLayoutScope,
    private val `$onHelpersChanged`: () -> Unit,
    private val `$pluginVm`: PluginViewModel,
    private val `$mainVm`: MainViewModel,
    private val `$historyVm`: HistoryViewModel,
    activity: MainActivity,
    private val `$customizeHomepageVm`: PluginPageCustomizeViewModel,
    private val `$taskVm`: TaskViewModel,
    private val `$qaVm`: LlmViewModel,
    private val `$integratedVoiceVm`: VoiceViewModel,
    private val `$homepageVm`: HomepageViewModel,
    private val `$customizeVm`: CustomizeViewModel,
    private val `$translateVm`: TranslateViewModel,
    private val `$pluginPickerVm`: LocalPickerViewModel,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Stored as AppCompatActivity rather than MainActivity, and passed to both ContentPager and
     * ControlPanelList in that type.
     */
    private val `$activity`: AppCompatActivity = activity

    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and composer.i() is
        // true. For example, changed = 6 gives 6 and 3 = 2, so composer.i() decides; changed = 7
        // gives 3, so the body always runs.
        if ((changed and 3) == 2 && composer.i()) {
            composer.F()
            return
        }
        // Writes the same Unit value on every pass that gets this far, before scope.d() and before
        // any content is emitted.
        `$contentTracker`.value = Unit
        `$scope`.d()
        val scope = `$scope`
        composer.N(2044881988)
        composer.N(65960057)
        var rememberedFocusRequester = composer.y()
        // Every cached value below is compared with this object by identity. A match means nothing
        // is stored yet, so a fresh value is built and handed to composer.q.
        val empty = Composer.Companion.a
        if (rememberedFocusRequester === empty) {
            // Built only on the first pass. Later passes reuse the stored instance, so the
            // collector and InputBar always share one requester.
            rememberedFocusRequester = FocusRequester()
            composer.q(rememberedFocusRequester)
        }
        val focusRequester = rememberedFocusRequester as FocusRequester
        composer.H()
        val keyboardController = composer.l(CompositionLocalsKt.p) as SoftwareKeyboardController?
        composer.N(65964788)
        // Kotlin's or does not short-circuit, so both composer.A and composer.M are called on
        // every pass, even when the first returns true.
        val focusEffectChanged = composer.A(`$pluginVm`) or composer.M(keyboardController)
        var focusEffect = composer.y()
        if (focusEffectChanged || focusEffect === empty) {
            focusEffect = suspend {
                `$pluginVm`.refocusEvents.collect(PageContainerFocusCollector(focusRequester, keyboardController))
            }.let { block -> { _: CoroutineScope -> block() } }
            // collect suspends while refocusEvents keeps emitting. Each emission runs
            // PageContainerFocusCollector.emit, which waits 100 ms, requests focus and shows the
            // keyboard. A rebuilt effect captures the current keyboardController.
            focusEffect = wrapEffect {
                `$pluginVm`.refocusEvents.collect(PageContainerFocusCollector(focusRequester, keyboardController))
            }
            composer.q(focusEffect)
        }
        composer.H()
        @Suppress("UNCHECKED_CAST")
        EffectsKt.d(composer, Unit, focusEffect as suspend CoroutineScope.() -> Unit)
        val collectAsState = SnapshotStateKt.b(`$mainVm`.forceEnBoardFlow, composer)
        // The three references are taken by position: first the content, second the control panel,
        // third the input bar. Reordering them swaps which element each constraint block applies
        // to.
        val refs = scope.c()
        val contentRef = refs.component1()
        val controlPanelRef = refs.component2()
        val inputBarRef = refs.component3()
        val modifierCompanion = Modifier.Companion.a
        composer.N(65987345)
        val contentConstraintsChanged = composer.M(controlPanelRef)
        var contentConstraints = composer.y()
        if (contentConstraintsChanged || contentConstraints === empty) {
            // Receives only controlPanelRef, so the content constraints are rebuilt when that
            // reference's check reports a change, and at no other time apart from the first pass.
            contentConstraints = `PageContainerKt$PageContainer$1$modifier$1$1`(controlPanelRef)
            composer.q(contentConstraints)
        }
        composer.H()
        @Suppress("UNCHECKED_CAST")
        val contentModifier = ConstraintLayoutScope.a(
            modifierCompanion,
            contentRef,
            contentConstraints as (ConstrainScope) -> Unit,
        )
        val flowListAsState = SnapshotStateKt.b(`$mainVm`.panelItemsFlow, composer)
        // The cast throws ClassCastException if panelItemsFlow ever holds something other than a
        // List.
        val controlPanelItems = flowListAsState.value as List<*>
        composer.N(65997884)
        val itemsEffectChanged = composer.M(flowListAsState)
        var itemsEffect = composer.y()
        if (itemsEffectChanged || itemsEffect === empty) {
            itemsEffect = wrapEffect {
                // Reads flowListAsState.value when the effect body runs rather than using the
                // captured controlPanelItems. The logged size therefore reflects the list at that
                // moment.
                info("onControlPanelItemsChanged: " + (flowListAsState.value as List<*>).size, "MainPage")
            }
            composer.q(itemsEffect)
        }
        composer.H()
        @Suppress("UNCHECKED_CAST")
        EffectsKt.d(composer, controlPanelItems, itemsEffect as suspend CoroutineScope.() -> Unit)
        val collectAsState2 = SnapshotStateKt.b(`$historyVm`.showHistory, composer)

        // Box(contentModifier.clip(RectangleShape)) laid out inline
        val boxModifier = ClipKt.a(contentModifier, RectangleShapeKt.a)
        val measurePolicy = BoxKt.d(Alignment.Companion.a, false)
        val compositeKeyHash = composer.I()
        val localMap = composer.n()
        val materializedModifier = ComposedModifierKt.d(composer, boxModifier)
        val nodeFactory = ComposeUiNode.Companion.b
        if (composer.j() == null) {
            ComposablesKt.b()
            throw NullPointerException()
        }
        composer.D()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.o()
        }
        Updater.b(composer, measurePolicy, ComposeUiNode.Companion.f)
        Updater.b(composer, localMap, ComposeUiNode.Companion.e)
        val setCompositeKeyHash = ComposeUiNode.Companion.g
        // The key hash is written when composer.f() is true or when the stored value differs. For
        // example, a stored 42 against a current 42 on a non-f pass skips the write.
        if (composer.f() || composer.y() != compositeKeyHash) {
            ComposeOutlines.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        Updater.b(composer, materializedModifier, ComposeUiNode.Companion.d)
        ContentPager(
            SizeKt.c, `$mainVm`, `$pluginVm`, `$historyVm`, `$homepageVm`, `$customizeVm`,
            `$activity`, `$translateVm`, `$customizeHomepageVm`, `$taskVm`,
            `$pluginPickerVm`, composer, 1225036358, 8,
        )
        // The cast throws ClassCastException if showHistory holds anything but a Boolean. The
        // value is the first argument to AnimatedVisibilityKt.d below.
        val historyVisible = collectAsState2.value as Boolean
        val easing = EasingKt.a
        // Enter and exit specs are built from identical arguments (200, 0, the same easing, 2), so
        // both directions use matching timing.
        val enterSpec = AnimationSpecKt.d(200, 0, easing, 2)
        composer.N(1202009921)
        var enterOffset = composer.y()
        if (enterOffset === empty) {
            // An identity mapping with no change check: it is stored once and reused. An input of
            // 300 yields 300, so the offset passes through unchanged.
            enterOffset = { offset: Int -> offset }
            composer.q(enterOffset)
        }
        composer.H()
        @Suppress("UNCHECKED_CAST")
        val enterTransition = EnterExitTransitionKt.p(enterOffset as (Int) -> Int, enterSpec)
        val exitSpec = AnimationSpecKt.d(200, 0, easing, 2)
        composer.N(1202021473)
        var exitOffset = composer.y()
        if (exitOffset === empty) {
            exitOffset = { offset: Int -> offset }
            composer.q(exitOffset)
        }
        composer.H()
        @Suppress("UNCHECKED_CAST")
        AnimatedVisibilityKt.d(
            historyVisible,
            null,
            enterTransition,
            EnterExitTransitionKt.s(exitOffset as (Int) -> Int, exitSpec),
            null,
            ComposableLambdaKt.c(
                2064229253,
                composer,
                { _: AnimatedVisibilityScope, innerComposer: Composer, _: Int ->
                    HistoryArea(`$historyVm`, `$mainVm`, innerComposer, 72)
                },
            ),
            composer,
            196608,
            18,
        )
        composer.r()

        val activity = `$activity`
        composer.N(66058549)
        // Panel constraints depend on both the content and input bar references. A change reported
        // for either one rebuilds them.
        val panelConstraintsChanged = composer.M(contentRef) or composer.M(inputBarRef)
        var panelConstraints = composer.y()
        if (panelConstraintsChanged || panelConstraints === empty) {
            panelConstraints = `PageContainerKt$PageContainer$1$4$1`(contentRef, inputBarRef)
            composer.q(panelConstraints)
        }
        composer.H()
        @Suppress("UNCHECKED_CAST")
        val panelModifier = ConstraintLayoutScope.a(
            modifierCompanion,
            controlPanelRef,
            panelConstraints as (ConstrainScope) -> Unit,
        )
        val mainVm = `$mainVm`
        composer.N(66066013)
        val mainVmChanged = composer.A(`$mainVm`)
        var mainVmReference = composer.y()
        if (mainVmChanged || mainVmReference === empty) {
            // The value is cast first to KFunction and then to (Any?) -> Unit before
            // ControlPanelList receives it. The cached object must satisfy both casts.
            mainVmReference = `PageContainerKt$PageContainer$1$5$1`(`$mainVm`)
            composer.q(mainVmReference)
        }
        val mainVmFunction = mainVmReference as KFunction<*>
        composer.H()
        @Suppress("UNCHECKED_CAST")
        val onMainVmAction = mainVmFunction as (Any?) -> Unit
        composer.N(66068251)
        val customizeChanged = composer.A(`$customizeHomepageVm`)
        var customizeAction = composer.y()
        if (customizeChanged || customizeAction === empty) {
            // Rebuilt only when the check on $customizeHomepageVm is true or nothing is stored. A
            // stable view model keeps the same action object across passes.
            customizeAction = `PageContainerKt$PageContainer$1$6$1`(`$customizeHomepageVm`)
            composer.q(customizeAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onCustomizeAction = customizeAction as (Any?) -> Unit
        composer.H()
        // ControlPanelList gets panelModifier, so its placement comes from the panelConstraints
        // built just above.
        ControlPanelList(activity, panelModifier, mainVm, onMainVmAction, onCustomizeAction, composer, 512)
        val collectAsState3 = SnapshotStateKt.b(`$customizeHomepageVm`.engineInfo, composer)
        val searchFieldState = SnapshotStateKt.b(`$mainVm`.searchFieldFlow, composer)
        val collectAsState4 = SnapshotStateKt.b(`$mainVm`.selectedTypeFlow, composer)
        val collectAsState5 = SnapshotStateKt.b(`$taskVm`.taskRunning, composer)
        val collectAsState6 = SnapshotStateKt.b(`$mainVm`.selectedLabel, composer)
        val collectAsState7 = SnapshotStateKt.b(`$qaVm`.loadingFlow, composer)
        // Arguments by position: search text from searchFieldFlow, label from selectedLabel, flag
        // from forceEnBoardFlow, type from selectedTypeFlow, loading from the qa view model,
        // taskRunning, and engineInfo. Each cast throws ClassCastException if its flow holds
        // another type.
        InputBar(
            scope,
            focusRequester,
            inputBarRef,
            controlPanelRef,
            searchFieldState.value as TextFieldValue,
            collectAsState6.value as AnnotatedString,
            collectAsState.value as Boolean,
            `$mainVm`,
            `$historyVm`,
            `$pluginVm`,
            collectAsState4.value as ControlPanelItemType,
            `$taskVm`,
            collectAsState7.value as Boolean,
            `$qaVm`,
            collectAsState5.value as Boolean,
            collectAsState3.value as WrappedEngineInfo,
            `$customizeHomepageVm`,
            `$integratedVoiceVm`,
            composer,
            1224736824,
            19140672,
        )
        // Every composer.N call in this method is followed by exactly one composer.H, ten of each.
        // This last H pairs with the N(2044881988) at the top, so any edit should keep the calls
        // paired in this order.
        composer.H()
    }

    /**
     * Returns its argument unchanged. It only gives the lambda the suspend CoroutineScope receiver
     * type that EffectsKt.d expects after the cast.
     */
    private fun wrapEffect(block: suspend CoroutineScope.() -> Unit): suspend CoroutineScope.() -> Unit = block
}
