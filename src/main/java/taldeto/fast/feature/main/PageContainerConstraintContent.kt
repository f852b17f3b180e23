/*
 * Composable content of a ConstraintLayout with three parts: a pager box carrying a history
 * overlay, a control panel list and an input bar, each tied to a reference from the shared scope.
 * Every pass resets the scope, rebuilds the references and constraint lambdas, and collects view
 * model state to feed the children. Remembered objects are rebuilt only when their keyed inputs
 * change. After the pass is applied, a recorded side effect clones the scope's constraints and
 * either seeds the start and end states or sends the set through the channel.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.AnimationSpecKt
import androidx.compose.animation.core.EasingKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.voice.VoiceViewModel
import taldeto.fast.plugin.LocalPickerViewModel

private class PageContainerConstraintContent(
    private val activity: AppCompatActivity,
    private val channel: Channel<RawConstraintSet>,
    private val compositionSource: Ref<CompositionSource>,
    private val contentTracker: MutableState<Unit>,
    private val pluginCustomizeViewModel: PluginPageCustomizeViewModel,
    private val customizeViewModel: CustomizeViewModel,
    private val end: MutableState<RawConstraintSet?>,
    private val historyViewModel: HistoryViewModel,
    private val homepageViewModel: HomepageViewModel,
    private val voiceViewModel: VoiceViewModel,
    private val mainViewModel: MainViewModel,
    private val pickerViewModel: LocalPickerViewModel,
    private val pluginViewModel: PluginViewModel,
    private val llmViewModel: LlmViewModel,
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val taskViewModel: TaskViewModel,
    private val translateViewModel: TranslateViewModel
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Same skip rule as other content lambdas: unchanged inputs plus a skipping composer leave
        // the previous layout untouched.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            contentTracker.value = Unit
            // Only an Unknown source is overwritten, so a source already set elsewhere is kept.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clears the scope before createRefs runs below, so references and constraints are
            // built again for this pass rather than added to the previous pass's.
            scope.reset()
            composer.N(2044881988)
            composer.N(65960057)
            // Remembered with no key, so one FocusRequester lives as long as this slot and is
            // shared by the focus effect and the input bar.
            var rememberedRequester = composer.rememberedValue()
            if (rememberedRequester === Composer.Empty) {
                rememberedRequester = FocusRequester()
                composer.updateRememberedValue(rememberedRequester)
            }
            val requester = rememberedRequester as FocusRequester
            composer.H()
            val controller = composer.consume(LocalSoftwareKeyboardController)
            composer.N(65964788)
            // Keyed on the plugin view model instance and the keyboard controller; if either
            // changes, a new FocusInputEffect is built around the same requester.
            val focusEffectChanged = composer.changedInstance(pluginViewModel) or composer.changed(controller)
            var focusEffect = composer.rememberedValue()
            if (focusEffectChanged || focusEffect === Composer.Empty) {
                focusEffect = FocusInputEffect(pluginViewModel, requester, controller, null)
                composer.updateRememberedValue(focusEffect)
            }
            composer.H()
            EffectsKt.d(composer, Unit, focusEffect as suspend CoroutineScope.() -> Unit)
            val isForceEnBoardEnabled = SnapshotStateKt.b(
                mainViewModel.isForceEnBoardEnabled,
                composer
            )
            // pager, control panel and input bar references
            val (pagerRef, controlPanelRef, inputBarRef) = scope.createRefs()
            composer.N(65987345)
            // The pager's constraint lambda captures the control panel reference, so it is rebuilt
            // only when that reference changes.
            val pagerConstraintsChanged = composer.changed(controlPanelRef)
            var pagerConstraints = composer.rememberedValue()
            if (pagerConstraintsChanged || pagerConstraints === Composer.Empty) {
                pagerConstraints = PagerConstraints(controlPanelRef)
                composer.updateRememberedValue(pagerConstraints)
            }
            composer.H()
            val pagerModifier = with(scope) {
                Modifier.constrainAs(pagerRef, pagerConstraints as ConstrainScope.() -> Unit)
            }
            val selectedPluginType =
                SnapshotStateKt.b(mainViewModel.selectedPlugins, composer)
            // Throws ClassCastException if the state holds something other than a List.
            val selectedPlugins = selectedPluginType.value as List<*>
            composer.N(65997884)
            // Keyed on the state object rather than its value, while the current list is passed
            // alongside it; a new state object yields a new SelectedPluginsEffect.
            val pluginsEffectChanged = composer.changed(selectedPluginType)
            var pluginsEffect = composer.rememberedValue()
            if (pluginsEffectChanged || pluginsEffect === Composer.Empty) {
                pluginsEffect = SelectedPluginsEffect(selectedPluginType, null)
                composer.updateRememberedValue(pluginsEffect)
            }
            composer.H()
            EffectsKt.d(composer, selectedPlugins, pluginsEffect as suspend CoroutineScope.() -> Unit)
            val historyVisible =
                SnapshotStateKt.b(historyViewModel.historyVisible, composer)
            // Clipping keeps the pager and the history overlay drawn inside the pager's
            // constrained bounds.
            val clippedModifier = pagerModifier.clip(RectangleShape)
            val boxMeasurePolicy = BoxKt.d(Alignment.Companion.a, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = ComposedModifierKt.d(composer, clippedModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // A layout node is emitted by hand: the applier is checked first, then the node is
            // created on first insertion and reused on later passes.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Measure policy, composition locals, key hash and modifier are written onto the node
            // before its children are composed.
            Updater.b(composer, boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.b(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The hash is stored and applied only on insertion or when it differs from the
            // remembered one, so unchanged passes skip the write.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.b(composer, materializedModifier, ComposeUiNode.SetModifier)
            // ContentPager and the history overlay below become children of this node because they
            // are emitted before endNode.
            ContentPager(
                modifier = SizeKt.c,
                mainViewModel = mainViewModel,
                pluginViewModel = pluginViewModel,
                historyViewModel = historyViewModel,
                settingsViewModel = homepageViewModel,
                customizeViewModel = customizeViewModel,
                activity = activity,
                translateViewModel = translateViewModel,
                pluginPageViewModel = pluginCustomizeViewModel,
                taskViewModel = taskViewModel,
                pluginPickerViewModel = pickerViewModel,
                composer = composer,
                changed = 1225036358,
                changed1 = 8
            )
            // The overlay's visibility follows historyVisible; a value that is not a Boolean fails
            // this cast.
            val booleanValue =
                historyVisible.value as Boolean
            val easeInOut =
                EasingKt.a
            val enterSpec =
                AnimationSpecKt.d(200, 0, easeInOut, 2)
            composer.N(1202009921)
            var enterOffset = composer.rememberedValue()
            // The enter and exit offset lambdas are remembered without keys, so the same instances
            // are kept across every pass.
            if (enterOffset === Composer.Empty) {
                enterOffset = PageContainerEnterTransition
                composer.updateRememberedValue(enterOffset)
            }
            composer.H()
            val enterTransition = EnterExitTransitionKt.p(enterOffset as (Int) -> Int, enterSpec)
            val exitSpec =
                AnimationSpecKt.d(200, 0, easeInOut, 2)
            composer.N(1202021473)
            var exitOffset = composer.rememberedValue()
            if (exitOffset === Composer.Empty) {
                exitOffset = PageContainerExitTransition
                composer.updateRememberedValue(exitOffset)
            }
            composer.H()
            AnimatedVisibilityKt.d(
                booleanValue,
                null,
                enterTransition,
                EnterExitTransitionKt.s(exitOffset as (Int) -> Int, exitSpec),
                null,
                ComposableLambdaKt.c(
                    2064229253,
                    composer,
                    HistoryVisibilityContent(
                        historyViewModel = historyViewModel,
                        mainViewModel = mainViewModel
                    )
                ), composer, 0x30000, 18
            )
            // Closes the node opened by startReusableNode; anything emitted after this belongs to
            // the surrounding layout.
            composer.endNode()
            composer.N(66058549)
            // Rebuilt when either the pager or the input bar reference changes, since the control
            // panel's constraint lambda captures both.
            val controlPanelConstraintsChanged =
                composer.changed(pagerRef) or composer.changed(inputBarRef)
            var controlPanelConstraints = composer.rememberedValue()
            if (controlPanelConstraintsChanged || controlPanelConstraints === Composer.Empty) {
                controlPanelConstraints = ControlPanelConstraints(pagerRef, inputBarRef)
                composer.updateRememberedValue(controlPanelConstraints)
            }
            composer.H()
            val controlPanelModifier = with(scope) {
                Modifier.constrainAs(controlPanelRef, controlPanelConstraints as ConstrainScope.() -> Unit)
            }
            composer.N(66066013)
            // Both callbacks are keyed on view model instances, so ControlPanelList receives a
            // stable function object until that view model is replaced.
            val selectTypeChanged = composer.changedInstance(mainViewModel)
            var onSelectType = composer.rememberedValue()
            if (selectTypeChanged || onSelectType === Composer.Empty) {
                onSelectType = SelectItemTypeReference(mainViewModel)
                composer.updateRememberedValue(onSelectType)
            }
            composer.H()
            composer.N(66068251)
            val showBackgroundChanged = composer.changedInstance(pluginCustomizeViewModel)
            var onShowBackgroundChanged = composer.rememberedValue()
            if (showBackgroundChanged || onShowBackgroundChanged === Composer.Empty) {
                onShowBackgroundChanged = ShowBackgroundChangedReference(pluginCustomizeViewModel)
                composer.updateRememberedValue(onShowBackgroundChanged)
            }
            composer.H()
            ControlPanelList(
                activity = activity,
                modifier = controlPanelModifier,
                mainViewModel = mainViewModel,
                onSelectType = onSelectType as (ControlPanelItemType) -> Unit,
                showBackgroundChanged = onShowBackgroundChanged as (Boolean) -> Unit,
                composer = composer,
                changed = 0x200
            )
            val wrappedEngineState = SnapshotStateKt.b(
                pluginCustomizeViewModel.wrappedEngineInfo,
                composer
            )
            val textFieldState =
                SnapshotStateKt.b(mainViewModel.textFieldValue, composer)
            val selectedEngine = SnapshotStateKt.b(
                mainViewModel.itemType,
                composer
            )
            val target = SnapshotStateKt.b(
                taskViewModel.isEnabled,
                composer
            )
            val highlightedTitleState =
                SnapshotStateKt.b(mainViewModel.highlightedTitle, composer)
            val uiState =
                SnapshotStateKt.b(llmViewModel.isExpanded, composer)
            // Each collected state is unwrapped with a cast; a value of another type fails with
            // ClassCastException here, before InputBar is called.
            val textFieldValue = textFieldState.value as TextFieldValue
            val highlightedTitle =
                highlightedTitleState.value as AnnotatedString
            val forceEnBoardEnabled =
                isForceEnBoardEnabled.value as Boolean
            val itemType =
                selectedEngine.value as ControlPanelItemType
            val isExpanded =
                uiState.value as Boolean
            val isEnabled =
                target.value as Boolean
            val wrappedEngineInfo =
                wrappedEngineState.value as WrappedEngineInfo
            // InputBar receives the scope, the shared focus requester, inputBarRef as hide and
            // controlPanelRef as show, plus the unwrapped values above.
            InputBar(
                scope,
                requester = requester,
                hide = inputBarRef,
                show = controlPanelRef,
                textFieldValue = textFieldValue,
                highlightedTitle = highlightedTitle,
                isForceEnBoardEnabled = forceEnBoardEnabled,
                mainViewModel = mainViewModel,
                historyViewModel = historyViewModel,
                pluginViewModel = pluginViewModel,
                itemType = itemType,
                taskViewModel = taskViewModel,
                isExpanded = isExpanded,
                llmViewModel = llmViewModel,
                isEnabled = isEnabled,
                wrappedItem = wrappedEngineInfo,
                pluginCustomizeViewModel = pluginCustomizeViewModel,
                voiceViewModel = voiceViewModel,
                composer = composer,
                changed = 1224736824,
                changed1 = 19140672
            )
            composer.H()
            // Keyed on the scope and channel instances; the lambda reads start and end only when
            // it runs, so it sees their current values rather than those of the pass that built
            // it.
            val constraintSetChanged = composer.changedInstance(scope) or composer.changedInstance(channel)
            var constraintSetUpdate = composer.rememberedValue()
            if (constraintSetChanged || constraintSetUpdate === Composer.Empty) {
                // first pass stores the set, later passes send it through the channel
                val update: () -> Unit = {
                    val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
                    if (start.value != null && end.value != null) {
                        // trySend does not suspend, which lets it be called from this
                        // non-suspending side effect.
                        channel.trySend(newConstraintSet)
                    } else {
                        // Until both states hold a set, the clone seeds them: start first, then
                        // end pointing to that same object, so the first layout has identical
                        // start and end sets.
                        start.value = newConstraintSet
                        end.value = start.value
                    }
                }
                constraintSetUpdate = update
                composer.updateRememberedValue(constraintSetUpdate)
            }
            // Recorded side effects run after the composition is applied, so the clone reflects
            // the constraints of the whole pass rather than a partial set.
            composer.recordSideEffect(constraintSetUpdate as () -> Unit)
        }
    }
}
