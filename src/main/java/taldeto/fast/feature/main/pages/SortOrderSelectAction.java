/*
 * Reports a chosen task sort order to a callback and then closes the menu through its shared
 * expanded state. Kind 0 reports NEWEST_FIRST, and every other kind reports OLDEST_FIRST.
 */
package taldeto.fast.feature.main.pages;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import taldeto.fast.feature.task.TaskSortOrder;

public final class SortOrderSelectAction implements Function0 {
    public final int kind;
    public final Function1 onSortSelected;
    public final MutableState menuExpanded;

    public SortOrderSelectAction(final int kind, final MutableState menuExpanded, final Function1 onSortSelected) {
        this.kind = kind;
        this.onSortSelected = onSortSelected;
        this.menuExpanded = menuExpanded;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.onSortSelected.invoke(TaskSortOrder.NEWEST_FIRST);
                // The sort choice is reported before the menu state is set to false, so the
                // callback runs while the menu is still marked open. Writing the MutableState lets
                // Compose redraw whatever reads it.
                this.menuExpanded.setValue(false);
                break;
            }
            default: {
                this.onSortSelected.invoke(TaskSortOrder.OLDEST_FIRST);
                this.menuExpanded.setValue(false);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
