/*
 * Replays one of two translation composables, each given the same MainViewModel and
 * TranslateViewModel. Kind 0 calls TranslatePageKt.translatePage, and any other kind calls
 * TranslatePageKt.Content. The saved changed mask is forwarded with its force bit set.
 */
package taldeto.fast.feature.main.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.main.MainViewModel;
import taldeto.fast.feature.mlkit.translate.TranslateViewModel;

public final class TranslatePageContent implements Function2 {
    public final int changed;
    public final MainViewModel mainViewModel;
    public final TranslateViewModel translateViewModel;
    public final int kind;

    public TranslatePageContent(final MainViewModel mainViewModel, final TranslateViewModel translateViewModel, final int changed, final int kind) {
        this.kind = kind;
        this.mainViewModel = mainViewModel;
        this.translateViewModel = translateViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (this.kind) {
            case 0: {
                final TranslatePageContent translatePageContent = this;
                final Composer composer = (Composer)p1;
                ((Number)p2).intValue();
                // Kind 0 path: the stored mask is OR-ed with 1 before updateChangedFlags, forcing
                // translatePage to run instead of skipping.
                TranslatePageKt.translatePage(translatePageContent.mainViewModel, translatePageContent.translateViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                final TranslatePageContent translatePageContent2 = this;
                final Composer composer2 = (Composer)p1;
                ((Number)p2).intValue();
                // Default path: it uses the same view models and the same forced mask as kind 0,
                // and only the called composable differs.
                TranslatePageKt.Content(translatePageContent2.mainViewModel, translatePageContent2.translateViewModel, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
