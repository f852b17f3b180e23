/*
 * Re-runs one of two history composables with captured arguments. Variant 0 draws
 * HistoryRecordItem for a RecentExecuteRecord with a Function1. Any other variant draws
 * SectionContainer for a Modifier with a Function2 content slot and a trailing 0 argument. The
 * target and content fields are cast to whatever each branch needs.
 */
package taldeto.fast.feature.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.kv.RecentExecuteRecord;

public final class HistoryItemLambda implements Function2 {
    public final int variant;
    public final Object target;
    public final Function content;
    public final int changed;

    public HistoryItemLambda(Object target, Function function, int changed, int variant) {
        this.variant = variant;
        this.target = target;
        this.content = function;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer num = (Integer) changedArg;
        switch (this.variant) {
            case 0:
                // Only touches the changed argument, so a null throws here; the number itself is
                // ignored.
                num.intValue();
                int updatedChanged5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HistoryStatsActivityKt.HistoryRecordItem((RecentExecuteRecord) this.target, (Function1) this.content, composer, updatedChanged5);
                return Unit.INSTANCE;
            default:
                num.getClass();
                int updatedChanged6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Each branch ORs 1 into the captured mask and normalises it with
                // updateChangedFlags before calling its composable.
                HistoryStatsActivityKt.SectionContainer((Modifier) this.target, (Function2) this.content, composer, updatedChanged6, 0);
                return Unit.INSTANCE;
        }
    }
}
