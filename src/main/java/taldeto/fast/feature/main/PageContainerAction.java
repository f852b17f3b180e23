/*
 * One callback class serves five unrelated actions, and kind decides both how the single Object
 * target is cast and what invoke returns. Kind 0 toggles a HistoryViewModel panel, kind 1 counts a
 * list held in a MutableState, and kind 2 forwards a task click. Kind 3 reads a pair of values
 * from a PagerState, and any other kind opens SettingsActivity from an AppCompatActivity.
 */
package taldeto.fast.feature.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import taldeto.fast.feature.settings.SettingsActivity;
import taldeto.fast.feature.task.TaskViewModel;
import taldeto.fast.util.ActivityExtKt;

public final class PageContainerAction implements Function0 {
    public final int kind;
    /**
     * Its runtime type must match kind: HistoryViewModel, MutableState of a List, TaskViewModel,
     * PagerState and AppCompatActivity for kinds 0 to 3 and the rest. A mismatch throws
     * ClassCastException on invoke.
     */
    public final Object target;

    public PageContainerAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                float itemSize = PageContainerKt.itemSize;
                HistoryViewModel historyViewModel = (HistoryViewModel) target;
                MutableStateFlow mutableStateFlow = historyViewModel.historyVisible;
                // Flips the flag by reading and then writing it. A false value becomes true and
                // the load below runs, while a true value becomes false and nothing more happens.
                mutableStateFlow.setValue(!((Boolean) mutableStateFlow.getValue()).booleanValue());
                // Reload history whenever the panel is opened
                if (((Boolean) mutableStateFlow.getValue()).booleanValue()) {
                    CloseableCoroutineScope scope = ViewModelKt.a(historyViewModel);
                    DefaultScheduler defaultScheduler = Dispatchers.a;
                    BuildersKt.c(scope, DefaultIoScheduler.c, null, new HistoryViewModel$loadHistory$1(historyViewModel, null), 2);
                }
                return unit;
            case 1:
                float itemSize2 = PageContainerKt.itemSize;
                // Returns the list size boxed as an Integer rather than Unit; for example, a state
                // holding three entries yields 3.
                return Integer.valueOf(((List) ((MutableState) target).getValue()).size());
            case 2:
                float itemSize3 = PageContainerKt.itemSize;
                ((TaskViewModel) target).onTaskClick();
                return unit;
            case 3:
                // Returns a Pair of an Integer and a Boolean, both read from the PagerState,
                // instead of Unit.
                return new Pair(Integer.valueOf(((PagerState) target).j()), Boolean.valueOf(((PagerState) target).k.b()));
            default:
                ActivityExtKt.startActivity((AppCompatActivity) target, SettingsActivity.class);
                return unit;
        }
    }
}
