/*
 * Re-runs ProviderDetailPageKt.modelFilterBar with two stored ints, a ModelFilter and a change
 * callback. It adds the supplied Composer and the stored flags with their lowest bit set and
 * passed through updateChangedFlags. There is no kind field, so every invoke makes this same call.
 */
package taldeto.fast.feature.llm.pages.providers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProviderDetailContent implements Function2 {
    public final int providerIndex;
    public final int selectedIndex;
    public final ModelFilter filter;
    public final Function1 onFilterChange;
    public final int changed;

    public ProviderDetailContent(int providerIndex, int selectedIndex, ModelFilter filter, Function1 onFilterChange, int changed) {
        this.providerIndex = providerIndex;
        this.selectedIndex = selectedIndex;
        this.filter = filter;
        this.onFilterChange = onFilterChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        ProviderDetailPageKt.modelFilterBar(this.providerIndex, this.selectedIndex, this.filter, this.onFilterChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
