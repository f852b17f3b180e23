/*
 * Replays TaskPageKt.TaskSheet for one task, with a back handler and a nested composable body,
 * whenever Compose invokes it with a Composer. Both kind branches make the same call with the same
 * arguments. The stored ComposableLambdaImpl is passed as the Function2 that TaskSheet takes.
 */
package taldeto.fast.feature.main.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.Task;

public final class TaskDetailContent implements Function2 {
    public final int changed;
    public final Task task;
    public final Function0 onBack;
    public final ComposableLambdaImpl content;
    public final int kind;

    /**
     * kind comes last in the parameter list, after the changed mask, and is stored before the
     * other fields.
     */
    public TaskDetailContent(final Task task, final Function0 onBack, final ComposableLambdaImpl content, final int changed, final int kind) {
        this.kind = kind;
        this.task = task;
        this.onBack = onBack;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final int kind = this.kind;
        final TaskDetailContent taskDetailContent = this;
        final Composer composer = (Composer)p1;
        ((Number)p2).intValue();
        switch (kind) {
            case 0: {
                // content is cast to Function2 at the call. The changed mask gets bit 0 set so the
                // sheet is forced to recompose.
                TaskPageKt.TaskSheet(taskDetailContent.task, taskDetailContent.onBack, (Function2) taskDetailContent.content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                TaskPageKt.TaskSheet(taskDetailContent.task, taskDetailContent.onBack, (Function2) taskDetailContent.content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
