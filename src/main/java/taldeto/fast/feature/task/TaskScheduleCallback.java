/*
 * A one-argument callback whose behaviour is fixed by the kind given to the constructor. Kinds 0
 * and 1 read the argument as a number and log success, and kind 0 also shows a toast with the
 * task's schedule. Any other kind reads the argument as an error message, logs it and throws a
 * checked Exception out of invoke.
 */
package taldeto.fast.feature.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import taldeto.android.logger.LoggerExtKt;
import taldeto.android.util.ToastUtilKtKt;

// Reports the outcome of scheduling a task: success with toast, success, or failure
public final class TaskScheduleCallback implements Function1<Object, Unit> {
    public final Task task;
    public final int kind;

    public TaskScheduleCallback(Task task, int i) {
        this.kind = i;
        this.task = task;
    }

    public final Unit invoke(Object obj) {
        int i = kind;
        Task task = this.task;
        switch (i) {
            case 0:
                ((Number) obj).longValue();
                LoggerExtKt.info("Task scheduled: " + task, "TaskViewModel");
                ToastUtilKtKt.showToast("Task scheduled: " + AlarmUtilKt.getScheduleOfTask(task));
                return Unit.INSTANCE;
            case 1:
                long scheduledTime = ((Number) obj).longValue();
                LoggerExtKt.info("任务调度成功: " + task.getName() + ", 预定时间: " + scheduledTime, "IntegratedVoiceVM");
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                LoggerExtKt.error("任务调度失败: " + task.getName() + ", 错误: " + str, "IntegratedVoiceVM");
                // sneakyThrow always throws, so this throw only gives the compiler a way out of
                // the method; callers get a plain checked Exception even though invoke declares
                // none.
                throw sneakyThrow(new Exception("任务调度失败: " + str));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable propagates unchanged.
        throw (T) throwable;
    }
}
