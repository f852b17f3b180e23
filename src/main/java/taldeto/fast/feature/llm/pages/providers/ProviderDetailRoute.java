/*
 * Re-runs ProviderDetailPage for a stored provider id string and NavController. It passes the
 * supplied Composer and the stored flags with their lowest bit set and passed through
 * updateChangedFlags. The switch on kind has two branches that make the identical call, so any
 * kind value behaves the same.
 */
package taldeto.fast.feature.llm.pages.providers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProviderDetailRoute implements Function2 {
    public final int kind;
    public final String providerId;
    public final NavController navController;
    public final int changed;

    public ProviderDetailRoute(String providerId, NavController navController, int changed, int kind) {
        this.kind = kind;
        this.providerId = providerId;
        this.navController = navController;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProviderDetailPageKt.ProviderDetailPage(this.providerId, this.navController, composer, flags);
                return Unit.INSTANCE;
            default:
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProviderDetailPageKt.ProviderDetailPage(this.providerId, this.navController, composer, defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
