/*
 * Re-runs PageContainerKt.PageContainer with a fixed set of view models and the MainActivity
 * whenever Compose invokes it with a Composer. The constructor captures every argument once, and
 * each invoke passes them back in the order that PageContainer expects. The first changed mask is
 * passed with its force bit set. The second mask is passed through updateChangedFlags without that
 * bit, so the forced flag travels only in the first mask.
 */
package taldeto.fast.feature.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel;
import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.mlkit.translate.TranslateViewModel;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;
import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.feature.voice.VoiceViewModel;
import taldeto.fast.plugin.LocalPickerViewModel;

public final class PageContainerContent2 implements Function2 {
    public final int changed;
    /**
     * Second changed mask, kept apart from the first and passed to PageContainer as its last
     * argument.
     */
    public final int changed1;
    public final MainActivity mainActivity;
    public final MainViewModel mainViewModel;
    public final HomepageViewModel homepageViewModel;
    public final PluginViewModel pluginViewModel;
    public final HistoryViewModel historyViewModel;
    public final CustomizeViewModel customizeViewModel;
    public final TranslateViewModel translateViewModel;
    public final PluginPageCustomizeViewModel pluginPageCustomizeViewModel;
    public final TaskViewModel taskViewModel;
    public final LocalPickerViewModel localPickerViewModel;
    public final LlmViewModel llmViewModel;
    public final VoiceViewModel voiceViewModel;
    public final FloatbarManageViewModel floatbarManageViewModel;

    /**
     * Parameter order differs from field declaration order: the view models come first, then
     * mainActivity, then the two masks.
     */
    public PageContainerContent2(final MainViewModel mainViewModel, final HomepageViewModel homepageViewModel, final PluginViewModel pluginViewModel, final HistoryViewModel historyViewModel, final CustomizeViewModel customizeViewModel, final TranslateViewModel translateViewModel, final PluginPageCustomizeViewModel pluginPageCustomizeViewModel, final TaskViewModel taskViewModel, final LocalPickerViewModel localPickerViewModel, final LlmViewModel llmViewModel, final VoiceViewModel voiceViewModel, final FloatbarManageViewModel floatbarManageViewModel, final MainActivity mainActivity, final int changed, final int changed1) {
        this.mainViewModel = mainViewModel;
        this.homepageViewModel = homepageViewModel;
        this.pluginViewModel = pluginViewModel;
        this.historyViewModel = historyViewModel;
        this.customizeViewModel = customizeViewModel;
        this.translateViewModel = translateViewModel;
        this.pluginPageCustomizeViewModel = pluginPageCustomizeViewModel;
        this.taskViewModel = taskViewModel;
        this.localPickerViewModel = localPickerViewModel;
        this.llmViewModel = llmViewModel;
        this.voiceViewModel = voiceViewModel;
        this.floatbarManageViewModel = floatbarManageViewModel;
        this.mainActivity = mainActivity;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PageContainerContent2 pageContainerContent2;
        Composer composer;
        pageContainerContent2 = this;
        composer = (Composer)p1;
        ((Number)p2).intValue();
        // Argument order must match PageContainer's parameter list exactly, because the view
        // models have distinct types and a swap would not compile. changed gets bit 0 set before
        // updateChangedFlags, while changed1 is only normalised.
        PageContainerKt.PageContainer(pageContainerContent2.mainViewModel, pageContainerContent2.homepageViewModel, pageContainerContent2.pluginViewModel, pageContainerContent2.historyViewModel, pageContainerContent2.customizeViewModel, pageContainerContent2.translateViewModel, pageContainerContent2.pluginPageCustomizeViewModel, pageContainerContent2.taskViewModel, pageContainerContent2.localPickerViewModel, pageContainerContent2.llmViewModel, pageContainerContent2.voiceViewModel, pageContainerContent2.mainActivity, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(pageContainerContent2.changed1));
        return Unit.INSTANCE;
    }
}
