/*
 * Replays one of two task composables with the same TaskViewModel and LocalPickerViewModel. Kind 0
 * redraws the whole TaskPage, and any other kind redraws only TaskList. Each call receives the
 * stored changed mask with its force bit set.
 */
package taldeto.fast.feature.main.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.plugin.LocalPickerViewModel;

public final class TaskPageContent implements Function2 {
    public final int changed;
    public final TaskViewModel taskViewModel;
    public final LocalPickerViewModel localPickerViewModel;
    public final int kind;

    public TaskPageContent(final TaskViewModel taskViewModel, final LocalPickerViewModel localPickerViewModel, final int changed, final int kind) {
        this.kind = kind;
        this.taskViewModel = taskViewModel;
        this.localPickerViewModel = localPickerViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final int kind = this.kind;
        final TaskPageContent taskPageContent = this;
        final Composer composer = (Composer)p1;
        ((Number)p2).intValue();
        switch (kind) {
            case 0: {
                // Both branches pass identical arguments and differ only in the target, so the
                // kind alone decides whether the full page or the bare list is drawn.
                TaskPageKt.TaskPage(taskPageContent.taskViewModel, taskPageContent.localPickerViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                TaskPageKt.TaskList(taskPageContent.taskViewModel, taskPageContent.localPickerViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
