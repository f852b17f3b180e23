/*
 * Re-runs SelectableItemRow with the item, selection and enabled flags, click handler and Modifier
 * captured at construction, whenever Compose recomposes that scope.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectableItemLambda implements Function2 {

    public final SelectableItem item;
    public final boolean isSelected;
    public final boolean isEnabled;
    public final Function0 onClick;
    public final Modifier modifier;
    /**
     * Changed mask from the first call, reused on every re-run.
     */
    public final int changed;

    public SelectableItemLambda(SelectableItem item, boolean isSelected, boolean isEnabled, Function0 onClick, Modifier modifier, int changed) {
        this.item = item;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * Compose passes the Composer and an int. The int is unboxed but not used, because the flags
     * come from the stored changed field.
     */
    @Override public final Object invoke(Object composer, Object changed$1) {
        Composer composer1 = (Composer) composer;
        ((Integer) changed$1).intValue();
        // Bit 0 is set so that Compose re-runs SelectableItemRow no matter what the parameter
        // change bits say. For example, a stored 4 becomes 5.
        int i = 1 | changed;
        DualColumnSelectorKt.SelectableItemRow(this.item, this.isSelected, this.isEnabled, this.onClick, this.modifier, composer1, RecomposeScopeImplKt.updateChangedFlags(i));

        return Unit.INSTANCE;
    }
}
