/*
 * Re-runs one of two pages that take only a NavController. Kind 0 calls ProvidersPage, and any
 * other kind calls EnabledModelsPage from the settings package. Either one gets the supplied
 * Composer and the stored flags with their lowest bit set and passed through updateChangedFlags.
 */
package taldeto.fast.feature.llm.pages.providers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.pages.settings.EnabledModelsPageKt;

public final class ProvidersRoute implements Function2 {
    public final int kind;
    public final NavController navController;
    public final int changed;

    public ProvidersRoute(NavController navController, int changed, int kind) {
        this.kind = kind;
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
                ProvidersPageKt.ProvidersPage(this.navController, composer, flags);
                return Unit.INSTANCE;
            default:
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EnabledModelsPageKt.EnabledModelsPage(this.navController, composer, defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
