/*
 * Stores the nine arguments of one PageContainerKt.TrailIcon call: the text field value, the panel
 * item type, two booleans and five view models. invoke forwards them in constructor order, with
 * the supplied Composer and the stored flags with their lowest bit set and passed through
 * updateChangedFlags. There is no kind field, so every call is the same.
 */
package taldeto.fast.feature.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.feature.voice.VoiceViewModel;

public final class PageContainerToolbar implements Function2 {
    public final TextFieldValue inputValue;
    public final ControlPanelItemType panelItemType;
    public final boolean isExpanded;
    public final boolean isRecording;
    public final LlmViewModel llmViewModel;
    public final MainViewModel mainViewModel;
    public final HistoryViewModel historyViewModel;
    public final TaskViewModel taskViewModel;
    public final VoiceViewModel voiceViewModel;
    /**
     * Single flag word, since the TrailIcon call takes one flags int. For example, a stored 4 is
     * forwarded as updateChangedFlags(5).
     */
    public final int changed;

    public PageContainerToolbar(TextFieldValue inputValue, ControlPanelItemType panelItemType, boolean isExpanded, boolean isRecording, LlmViewModel llmViewModel, MainViewModel mainViewModel, HistoryViewModel historyViewModel, TaskViewModel taskViewModel, VoiceViewModel voiceViewModel, int changed) {
        this.inputValue = inputValue;
        this.panelItemType = panelItemType;
        this.isExpanded = isExpanded;
        this.isRecording = isRecording;
        this.llmViewModel = llmViewModel;
        this.mainViewModel = mainViewModel;
        this.historyViewModel = historyViewModel;
        this.taskViewModel = taskViewModel;
        this.voiceViewModel = voiceViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        PageContainerKt.TrailIcon(this.inputValue, this.panelItemType, this.isExpanded, this.isRecording, this.llmViewModel, this.mainViewModel, this.historyViewModel, this.taskViewModel, this.voiceViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
