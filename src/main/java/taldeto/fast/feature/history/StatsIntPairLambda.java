/*
 * Re-runs one of two composables that take a pair of ints: variant 0 draws
 * HistoryStatsActivityKt.CountSummary and any other variant draws UserGuideSheetKt.StepIndicator.
 * Both receive first and second in that order, with the captured changed mask ORed with 1 and
 * passed through updateChangedFlags.
 */
package taldeto.fast.feature.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.guide.UserGuideSheetKt;

public final class StatsIntPairLambda implements Function2 {
    public final int variant;
    /**
     * Passed as the first int argument to whichever composable the variant picks, with second
     * after it, so the constructor order must match the parameter order of both targets.
     */
    public final int first;
    public final int second;
    public final int changed;

    public StatsIntPairLambda(int first, int second, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                int updatedChanged9 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HistoryStatsActivityKt.CountSummary(this.first, this.second, composer, updatedChanged9);
                return Unit.INSTANCE;
            default:
                int updatedChanged10 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UserGuideSheetKt.StepIndicator(this.first, this.second, composer, updatedChanged10);
                return Unit.INSTANCE;
        }
    }
}
