/*
 * Holds every argument of one PageContainerKt.InputBar call so the input bar can be composed again
 * with identical values. invoke takes a Composer and an Integer and turns the two stored flag
 * words into fresh ones with updateChangedFlags. It then passes all eighteen captured values, the
 * Composer and both words to InputBar in constructor order. There is no kind switch, so each
 * instance always makes this one call.
 */
package taldeto.fast.feature.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;
import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.feature.voice.VoiceViewModel;

public final class PageContainerContent implements Function2 {
    /**
     * The scope and the two ConstrainedLayoutReference fields below are forwarded unchanged, so
     * InputBar works with the layout objects supplied by whoever built this instance.
     */
    public final ConstraintLayoutScope layoutScope;
    public final FocusRequester focusRequester;
    public final ConstrainedLayoutReference inputRef;
    public final ConstrainedLayoutReference sendRef;
    /**
     * The text field value and the hint are fixed at construction because the fields are final, so
     * a new input value needs a new instance.
     */
    public final TextFieldValue inputValue;
    public final AnnotatedString hint;
    public final boolean isBusy;
    public final MainViewModel mainViewModel;
    public final HistoryViewModel historyViewModel;
    public final PluginViewModel pluginViewModel;
    public final ControlPanelItemType panelItemType;
    public final TaskViewModel taskViewModel;
    public final boolean showTasks;
    public final LlmViewModel llmViewModel;
    public final boolean showHistory;
    public final WrappedEngineInfo engineInfo;
    public final PluginPageCustomizeViewModel customizeViewModel;
    public final VoiceViewModel voiceViewModel;
    /**
     * First flag word. invoke ORs in 1 before calling updateChangedFlags; for example, a stored 0
     * is passed on as updateChangedFlags(1).
     */
    public final int changed;
    /**
     * Second flag word. Unlike the first, it is passed to updateChangedFlags without ORing in 1.
     */
    public final int changedFlags;

    public PageContainerContent(ConstraintLayoutScope layoutScope, FocusRequester focusRequester, ConstrainedLayoutReference inputRef, ConstrainedLayoutReference sendRef, TextFieldValue inputValue, AnnotatedString hint, boolean isBusy, MainViewModel mainViewModel, HistoryViewModel historyViewModel, PluginViewModel pluginViewModel, ControlPanelItemType panelItemType, TaskViewModel taskViewModel, boolean showTasks, LlmViewModel llmViewModel, boolean showHistory, WrappedEngineInfo engineInfo, PluginPageCustomizeViewModel customizeViewModel, VoiceViewModel voiceViewModel, int changed, int changedFlags) {
        this.layoutScope = layoutScope;
        this.focusRequester = focusRequester;
        this.inputRef = inputRef;
        this.sendRef = sendRef;
        this.inputValue = inputValue;
        this.hint = hint;
        this.isBusy = isBusy;
        this.mainViewModel = mainViewModel;
        this.historyViewModel = historyViewModel;
        this.pluginViewModel = pluginViewModel;
        this.panelItemType = panelItemType;
        this.taskViewModel = taskViewModel;
        this.showTasks = showTasks;
        this.llmViewModel = llmViewModel;
        this.showHistory = showHistory;
        this.engineInfo = engineInfo;
        this.customizeViewModel = customizeViewModel;
        this.voiceViewModel = voiceViewModel;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int extraFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags);
        PageContainerKt.InputBar(this.layoutScope, this.focusRequester, this.inputRef, this.sendRef, this.inputValue, this.hint, this.isBusy, this.mainViewModel, this.historyViewModel, this.pluginViewModel, this.panelItemType, this.taskViewModel, this.showTasks, this.llmViewModel, this.showHistory, this.engineInfo, this.customizeViewModel, this.voiceViewModel, composer, flags, extraFlags);
        return Unit.INSTANCE;
    }
}
