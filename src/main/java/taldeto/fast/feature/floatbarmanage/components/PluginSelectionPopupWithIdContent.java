/*
 * Captures the arguments of one PluginSelectionPopup call, including a long id, and repeats that
 * call with whatever Composer invoke receives. Unlike PluginSelectionPopupContent, it carries no
 * spacing value.
 */
package taldeto.fast.feature.floatbarmanage.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PluginSelectionPopupWithIdContent implements Function2 {
    public final int $$changed;
    /**
     * Passed as the first argument of PluginSelectionPopup, ahead of the items list.
     */
    public final long $id;
    public final List $items;
    public final Function0 $onDismiss;
    public final Function1 $onSelect;
    public final Modifier $modifier;

    public PluginSelectionPopupWithIdContent(long id, List items, Function1 onSelect, Function0 onDismiss, Modifier modifier, int changed) {
        this.$id = id;
        this.$items = items;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the Integer's null status matters. The stored flags get 1 ORed in and are
        // normalised before the call.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Function0 onDismiss = this.$onDismiss;
        Modifier modifier = this.$modifier;
        PluginSelectionPopupKt.PluginSelectionPopup(this.$id, this.$items, this.$onSelect, onDismiss, modifier, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
