/*
 * Holds the arguments of one PluginSelectionCard call so the card can be drawn again with a new
 * Composer. Each invoke renders the card with the same items, callbacks, spacing and modifier.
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

public final class PluginSelectionPopupContent implements Function2 {
    /**
     * Flags from the original call. invoke ORs in 1 and passes the result through
     * updateChangedFlags.
     */
    public final int changed;
    public final List items;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final Modifier modifier;
    /**
     * Forwarded unchanged as the card's float argument, between onDismiss and the modifier.
     */
    public final float spacing;

    public PluginSelectionPopupContent(List items, Function1 onSelect, Function0 onDismiss, float spacing, Modifier modifier, int changed) {
        this.items = items;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.spacing = spacing;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked through getClass, and its value is ignored.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PluginSelectionPopupKt.PluginSelectionCard(this.items, this.onSelect, this.onDismiss, this.spacing, this.modifier, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
