/*
 * A Compose restart lambda that re-enters one of two task card sections. Kind 0 calls
 * RepeatSection with extra cast to TaskViewModel, and any other kind calls ScheduleSection with
 * extra cast to Function1. The object passed to the constructor must match the kind, or the cast
 * fails when invoke runs.
 */
package taldeto.fast.feature.task.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.Task;
import taldeto.fast.feature.task.TaskViewModel;

// Restarts the repeat or schedule section of a task card on recomposition
public final class TaskCardContent implements Function2 {
    public final int changed;
    public final Object extra;
    public final Task task;
    public final int kind;

    public TaskCardContent(Task task, Object obj, int i, int i2) {
        this.kind = i2;
        this.task = task;
        this.extra = obj;
        this.changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i2 = this.changed;
        switch (i) {
            case 0:
                // OR-ing in 1 sets the force bit, so the section recomposes instead of skipping.
                // updateChangedFlags then adjusts the saved flags for the restart.
                TaskCardKt.RepeatSection(this.task, (TaskViewModel) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                TaskCardKt.ScheduleSection(this.task, (Function1) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
