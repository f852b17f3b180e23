/*
 * Re-runs one of two page composables with a captured NavController and LlmViewModel. Kind 0 calls
 * ChatPage, and any other kind calls generalSettingsPage. Both receive the supplied Composer and
 * the stored change flags with their lowest bit set, passed through updateChangedFlags.
 */
package taldeto.fast.feature.llm.pages.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.llm.pages.settings.GeneralSettingsPageKt;

public final class ChatRouteContent implements Function2 {
    public final int kind;
    public final NavController navController;
    public final LlmViewModel viewModel;
    public final int changed;

    public ChatRouteContent(NavController navController, LlmViewModel viewModel, int changed, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The second argument is cast here for every branch, so a non-Integer throws before either
        // page runs. Each branch then dereferences it, so a null also throws.
        Integer num = (Integer) changedArg;
        switch (this.kind) {
            case 0:
                num.getClass();
                ChatPageKt.ChatPage(this.navController, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                num.intValue();
                GeneralSettingsPageKt.generalSettingsPage(this.navController, this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
