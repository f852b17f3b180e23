/*
 * Re-runs FilterSection with the eight values captured when the lambda was built: the records
 * list, a label, start and end dates, three change callbacks and a reset action. Only the composer
 * and the changed mask arrive per call. A restarted section therefore redraws with these captured
 * values until a new instance is created.
 */
package taldeto.fast.feature.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.time.LocalDate;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HistoryStatsFilterLambda implements Function2 {
    public final List records;
    public final String label;
    public final LocalDate startDate;
    public final LocalDate endDate;
    public final Function1 onFilterChange;
    public final Function1 onStartDateChange;
    public final Function1 onEndDateChange;
    public final Function0 onReset;
    /**
     * Changed flags from the original call; ORed with 1 and normalised by updateChangedFlags
     * before FilterSection receives them.
     */
    public final int changed;

    public HistoryStatsFilterLambda(List list, String str, LocalDate localDate, LocalDate localDate2, Function1 function1, Function1 function12, Function1 function13, Function0 function0, int changed) {
        this.records = list;
        this.label = str;
        this.startDate = localDate;
        this.endDate = localDate2;
        this.onFilterChange = function1;
        this.onStartDateChange = function12;
        this.onEndDateChange = function13;
        this.onReset = function0;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HistoryStatsActivityKt.FilterSection(this.records, this.label, this.startDate, this.endDate, this.onFilterChange, this.onStartDateChange, this.onEndDateChange, this.onReset, composer, updatedChanged3);
        return Unit.INSTANCE;
    }
}
