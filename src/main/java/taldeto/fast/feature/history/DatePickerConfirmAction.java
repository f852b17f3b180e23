/*
 * Runs one of three confirm actions chosen by variant. Variants 0 and 1 turn the DatePickerState
 * selection into a LocalDate in the given zone and pass it to a callback, or pass null when
 * nothing is selected, then set a MutableState to false. Any other variant clears part of the
 * HistoryStatsViewModel's UI state through a compare-and-set loop. It then passes a sheet task and
 * a coroutine scope to BuildersKt.c and attaches a handler built from a Function0 to the returned
 * job. What the four object fields hold depends on the variant.
 */
package taldeto.fast.feature.history;

import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DatePickerConfirmAction implements Function0 {
    public final int variant;
    /**
     * For variants 0 and 1, first is the DatePickerState, second the Function1 that receives the
     * date, third the ZoneId and fourth the flag state. For any other variant, first is the view
     * model, second the CoroutineScope, third the SheetState and fourth a Function0.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DatePickerConfirmAction(Object first, Object second, Object third, Object fourth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                DatePickerState datePickerState = (DatePickerState) this.first;
                ZoneId zoneId = (ZoneId) this.third;
                Number selectedMillis = datePickerState.getSelectedDateMillis();
                // One instant can fall on different calendar days in different zones, so the zone
                // in third decides which LocalDate is passed on. A null selection skips the
                // conversion and passes null.
                LocalDate localDateAtZone = selectedMillis != null ? Instant.ofEpochMilli(selectedMillis.longValue()).atZone(zoneId).toLocalDate() : null;
                ((Function1) this.second).invoke(localDateAtZone);
                ((MutableState) this.fourth).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Same steps as variant 0, on the same fields.
            case 1:
                DatePickerState datePickerState2 = (DatePickerState) this.first;
                ZoneId zoneId2 = (ZoneId) this.third;
                Number selectedMillis2 = datePickerState2.getSelectedDateMillis();
                LocalDate localDateAtZone2 = selectedMillis2 != null ? Instant.ofEpochMilli(selectedMillis2.longValue()).atZone(zoneId2).toLocalDate() : null;
                ((Function1) this.second).invoke(localDateAtZone2);
                ((MutableState) this.fourth).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                HistoryStatsViewModel historyStatsViewModel = (HistoryStatsViewModel) this.first;
                // The loop reads the current value and builds a new state from a copy whose mask 3
                // keeps the first two fields and sets the other three to null. If another writer
                // changed the flow in between, it retries, so buildUiState can run more than once.
                MutableStateFlow stateFlow = historyStatsViewModel.mutableState;
                Object value;
                // Retry until the state update is applied atomically
                while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                        historyStatsViewModel.buildUiState(HistoryStatsUiState.copy$default((HistoryStatsUiState) value, null, null, null, null, null, 3)))) {
                }
                // The sheet task is built only after the state update has succeeded, so the
                // cleared state is already published when it is handed on.
                HistoryStatsActivityKt$HistoryStatsPage$1$4$1$1 sheetTask = new HistoryStatsActivityKt$HistoryStatsPage$1$4$1$1((SheetState) this.third, null);
                // The returned Job is cast to JobSupport so that the handler wrapping the
                // Function0 in fourth can be passed to B.
                Job job = BuildersKt.c((CoroutineScope) this.second, null, null, sheetTask, 3);
                io.ktor.utils.io.b_2 completionHandler = new io.ktor.utils.io.b_2(4, (Function0) this.fourth);
                ((JobSupport) job).B(completionHandler);
                return Unit.INSTANCE;
        }
    }
}
