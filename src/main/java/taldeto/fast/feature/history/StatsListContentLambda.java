/*
 * Re-runs a list composable from HistoryStatsActivityKt with a captured List: variant 0 draws
 * HistoryList and any other variant draws StatsList. The composer arrives per call, while the list
 * and the changed mask are fixed at construction.
 */
package taldeto.fast.feature.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatsListContentLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final List items;

    /**
     * The parameters come in the order changed, variant, list, which differs from the field order,
     * so callers pass the mask first.
     */
    public StatsListContentLambda(int changed, int variant, List list) {
        this.variant = variant;
        this.items = list;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                int updatedChanged7 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HistoryStatsActivityKt.HistoryList(this.items, composer, updatedChanged7);
                return Unit.INSTANCE;
            default:
                int updatedChanged8 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HistoryStatsActivityKt.StatsList(this.items, composer, updatedChanged8);
                return Unit.INSTANCE;
        }
    }
}
