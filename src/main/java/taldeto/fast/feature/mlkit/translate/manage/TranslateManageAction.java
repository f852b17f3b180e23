/*
 * Runs one of three management actions as a no-argument callback chosen by kind, and target's type
 * depends on kind. Kind 0 finishes a TranslateManageActivity and kind 1 dismisses a
 * StoreDialogViewModel. Any other value rebuilds the task list of a TaskViewModel. Each branch
 * returns Unit.
 */
package taldeto.fast.feature.mlkit.translate.manage;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.store.dialog.StoreDialogViewModel;
import taldeto.fast.feature.task.Task;
import taldeto.fast.feature.task.TaskKvV2;
import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.feature.task.WrappedTask;
import taldeto.fast.kv.PluginsManagerV2;
import taldeto.fast.plugin.LocalPlugin;

public final class TranslateManageAction implements Function0 {
    public final int kind;
    public final Object target;

    public TranslateManageAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((TranslateManageActivity) this.target).finish();
                return Unit.INSTANCE;
            case 1:
                ((StoreDialogViewModel) this.target).dismiss();
                return Unit.INSTANCE;
            default:
                // Pairs each stored task with its plugin and publishes the list
                Iterable iterable = (Iterable) TaskKvV2.instance.getTasks();
                // collectionSizeOrDefault gives the real size when the tasks form a Collection and
                // 10 otherwise, so the list is presized without counting elements first.
                int size = CollectionsKt.collectionSizeOrDefault(iterable, 10);
                ArrayList arrayList = new ArrayList<>(size);
                for (Task task : (Iterable<Task>) iterable) {
                    String pluginId = task.pluginId;
                    LocalPlugin plugin = PluginsManagerV2.instance.findPluginById(pluginId);
                    arrayList.add(new WrappedTask(task, plugin));
                }
                ((TaskViewModel) this.target).tasksState.setValue(arrayList);
                return Unit.INSTANCE;
        }
    }
}
