/*
 * Restart lambda shared by ten composables, one per value of kind. invoke casts the three Object
 * slots back to the types the selected composable takes and calls it with the boolean, the
 * Composer and the changed mask with its low bit set. The constructors fill the slots in different
 * parameter orders, and the last two fix kind at 7 and 8. Slot meanings therefore depend on kind,
 * so a caller must pair each kind with slot contents of matching types, or the casts in invoke
 * throw ClassCastException.
 */
package taldeto.fast.component;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.ai.model.AiModel;
import taldeto.fast.feature.auth.AuthComponentsKt;
import taldeto.fast.feature.auth.AuthSuccess;
import taldeto.fast.feature.floatbarmanage.components.PermissionStatusCardKt;
import taldeto.fast.feature.history.HistoryStatsActivityKt;
import taldeto.fast.feature.history.HistoryStatsViewModel;
import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.llm.pages.chat.ChatPageKt;
import taldeto.fast.feature.llm.pages.providers.ProviderDetailPageKt;
import taldeto.fast.feature.llm.provider.LlmProviderConfig;
import taldeto.fast.feature.main.PageContainerKt;
import taldeto.fast.feature.main.PluginViewModel;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeSheetContentKt;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;

public final class ComposeRouteLambda implements Function2 {
    /**
     * Cases 0 to 8 each pick a composable. Any other value, including negatives, falls to
     * styleCard.
     */
    public final int kind;
    /**
     * These slots have no fixed meaning. For example, first is the search callback for kind 0 but
     * the NavController for kind 5, and the model-change callback for kind 7.
     */
    public final Object first;
    public final Object second;
    /**
     * Passed to every composable as its boolean argument, in whatever position that composable
     * lists it.
     */
    public final boolean enabled;
    public final Object third;
    public final int changed;

    /**
     * Its second parameter is typed as a ViewModel. Kinds 3 and 5 cast that slot to
     * HistoryStatsViewModel and LlmViewModel.
     */
    public ComposeRouteLambda(Object first, ViewModel viewModel, boolean enabled, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = viewModel;
        this.enabled = enabled;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Takes second before first. This matches kinds whose composable takes the second slot first:
     * kind 2 with two Strings, and kind 4 with a TextFieldValue and then a callback.
     */
    public ComposeRouteLambda(Object second, Object first, boolean enabled, Function third, int changed, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.enabled = enabled;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Puts the boolean right after first. This matches the argument order of kinds 0, 1, 6 and the
     * default branch, whose composables all take enabled as their second parameter.
     */
    public ComposeRouteLambda(Object first, boolean enabled, Object second, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind 7. The callback goes into first and the model into second, the slots case 7 reads
     * them from.
     */
    public ComposeRouteLambda(AiModel model, LlmProviderConfig config, boolean enabled, Function1 onModelChange, int changed) {
        this.kind = 7;
        this.second = model;
        this.third = config;
        this.enabled = enabled;
        this.first = onModelChange;
        this.changed = changed;
    }

    /**
     * Fixes kind 8 for PluginPageSection. The activity goes into second and the customize view
     * model into third.
     */
    public ComposeRouteLambda(boolean enabled, PluginViewModel pluginViewModel, AppCompatActivity activity, PluginPageCustomizeViewModel customizeViewModel, int changed) {
        this.kind = 8;
        this.enabled = enabled;
        this.first = pluginViewModel;
        this.second = activity;
        this.third = customizeViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Every case sets the low bit of changed before updateChangedFlags, so a stored 0 is
        // passed in as 1.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                // For kind 0 the third slot must be a ComposableLambdaImpl, which SearchBar
                // receives as its content.
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.third;
                SearchKt.SearchBar((Function1) this.first, this.enabled, (String) this.second, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                Function0 function = (Function0) this.second;
                Modifier modifier = (Modifier) this.third;
                AuthComponentsKt.AuthSuccessContent((AuthSuccess) this.first, this.enabled, function, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                // intValue here and getClass in other cases only check the second argument. The
                // result is discarded.
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                PermissionStatusCardKt.permissionDetailItem((String) this.second, (String) this.first, this.enabled, (Function0) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                HistoryStatsActivityKt.HistoryStatsPage((Modifier) this.first, (HistoryStatsViewModel) this.second, this.enabled, (Function0) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                ChatPageKt.ChatInputBar((TextFieldValue) this.second, (Function1) this.first, this.enabled, (Function1) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                ChatPageKt.ChatPage((NavController) this.first, (LlmViewModel) this.second, this.enabled, (Modifier) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                ProviderDetailPageKt.quickActionCard((LlmProviderConfig) this.first, this.enabled, (Function0) this.second, (Function0) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                // The slot order differs from the other cases. The model comes from second, the
                // config from third and the callback from first.
                ProviderDetailPageKt.compactModelCard((AiModel) this.second, (LlmProviderConfig) this.third, this.enabled, (Function1) this.first, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                PageContainerKt.PluginPageSection(this.enabled, (PluginViewModel) this.first, (AppCompatActivity) this.second, (PluginPageCustomizeViewModel) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            // Reached for kind 9 and any unlisted value. A wrong kind that lands here fails on the
            // Modifier cast unless first holds a Modifier or null.
            default: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                PluginPageCustomizeSheetContentKt.styleCard((Modifier) this.first, this.enabled, (Function0) this.second, (ComposableLambdaImpl) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
