/*
 * Captures the modifier, the activity, nine view models and two flag words of one
 * PageContainerKt.ContentBlock call so it can be run again with the same values. invoke takes a
 * Composer and an Integer and forwards the eleven stored values in constructor order. It then
 * passes the Composer and both flag words, each after going through updateChangedFlags. There is
 * no kind field, so every invoke makes this one call.
 */
package taldeto.fast.feature.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.mlkit.translate.TranslateViewModel;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;
import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.plugin.LocalPickerViewModel;

public final class PageContainerRoot implements Function2 {
    public final Modifier modifier;
    public final MainViewModel mainViewModel;
    public final PluginViewModel pluginViewModel;
    public final HistoryViewModel historyViewModel;
    public final HomepageViewModel homepageViewModel;
    public final CustomizeViewModel customizeViewModel;
    public final AppCompatActivity activity;
    public final TranslateViewModel translateViewModel;
    public final PluginPageCustomizeViewModel pluginCustomizeViewModel;
    public final TaskViewModel taskViewModel;
    public final LocalPickerViewModel pickerViewModel;
    /**
     * Lower flag word. invoke sets its lowest bit before calling updateChangedFlags, so a stored 6
     * becomes updateChangedFlags(7).
     */
    public final int changed;
    /**
     * Second flag word. It reaches updateChangedFlags unchanged, without the bit that is ORed into
     * the first.
     */
    public final int changedTwo;

    public PageContainerRoot(Modifier modifier, MainViewModel mainViewModel, PluginViewModel pluginViewModel, HistoryViewModel historyViewModel, HomepageViewModel homepageViewModel, CustomizeViewModel customizeViewModel, AppCompatActivity activity, TranslateViewModel translateViewModel, PluginPageCustomizeViewModel pluginCustomizeViewModel, TaskViewModel taskViewModel, LocalPickerViewModel pickerViewModel, int changed, int changedTwo) {
        this.modifier = modifier;
        this.mainViewModel = mainViewModel;
        this.pluginViewModel = pluginViewModel;
        this.historyViewModel = historyViewModel;
        this.homepageViewModel = homepageViewModel;
        this.customizeViewModel = customizeViewModel;
        this.activity = activity;
        this.translateViewModel = translateViewModel;
        this.pluginCustomizeViewModel = pluginCustomizeViewModel;
        this.taskViewModel = taskViewModel;
        this.pickerViewModel = pickerViewModel;
        this.changed = changed;
        this.changedTwo = changedTwo;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Both updateChangedFlags results are computed as arguments of this call and come after
        // the eleven values, so the order matches ContentBlock's trailing Composer and flags.
        PageContainerKt.ContentBlock(this.modifier, this.mainViewModel, this.pluginViewModel, this.historyViewModel, this.homepageViewModel, this.customizeViewModel, this.activity, this.translateViewModel, this.pluginCustomizeViewModel, this.taskViewModel, this.pickerViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedTwo));
        return Unit.INSTANCE;
    }
}
