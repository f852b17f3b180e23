/*
 * A Compose restart lambda that calls TaskCard again with the view model, picker view model and
 * click callback it was built with. Both kind branches make the same call, so kind does not change
 * behaviour. The changed flags captured at construction are reused on every restart, with the
 * lowest bit set.
 */
package taldeto.fast.feature.task.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.plugin.LocalPickerViewModel;

// Restarts the TaskCard composable on recomposition
public final class TaskCardRecomposer implements Function2 {
    /**
     * Changed flags from the first composition. They are OR-ed with 1 before updateChangedFlags,
     * so a stored 0 becomes 1 and a stored 4 becomes 5 before the adjustment.
     */
    public final int changed;
    public final Function0 onClick;
    public final LocalPickerViewModel pickerModel;
    public final TaskViewModel model;
    public final int kind;

    public TaskCardRecomposer(TaskViewModel taskViewModel, LocalPickerViewModel localPickerViewModel, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.model = taskViewModel;
        this.pickerModel = localPickerViewModel;
        this.onClick = function0;
        this.changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i2 = changed;
        TaskViewModel taskViewModel = model;
        Function0 function0 = onClick;
        LocalPickerViewModel localPickerViewModel = pickerModel;
        switch (i) {
            case 0:
                // Each restart passes the same three captured objects, so a new view model or
                // callback takes effect only when a new instance of this class is built.
                TaskCardKt.TaskCard(taskViewModel, localPickerViewModel, function0, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                TaskCardKt.TaskCard(taskViewModel, localPickerViewModel, function0, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
