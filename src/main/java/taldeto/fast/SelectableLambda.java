/*
 * Replays either PluginSelectionDialog or CustomToolbarContent with the same text, option list,
 * selection callback and dismiss callback when Compose restarts the scope. Each branch casts the
 * first argument to the Composer and places it, together with the forced changed mask, after the
 * four value arguments. The caller supplies kind as the last constructor parameter.
 */
package taldeto.fast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.component.md.SelectableTextKt;

public final class SelectableLambda implements Function2 {
    // 0: plugin selection dialog, otherwise custom toolbar content
    public final int kind;
    public final String text;
    public final List options;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changed;

    /**
     * changed and kind are adjacent int parameters, so swapping them at a call site compiles but
     * picks the wrong branch and mask.
     */
    public SelectableLambda(String text, List options, Function1 onSelect, Function0 onDismiss, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.options = options;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changed = changed;

    }


    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The stored mask is OR-ed with 1 on each call rather than mutated, so every
                // restart forwards the same forced flags.
                int i = this.changed | 1;
                SelectDialogKt.PluginSelectionDialog(text, options, onSelect, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(i));
                return Unit.INSTANCE;
            default:
                Composer composer1 = (Composer) obj;
                ((Number) obj2).intValue();
                int i1 = this.changed | 1;
                // The same four captured values go to the toolbar content, so both targets must
                // accept text, options, onSelect and onDismiss in this order.
                SelectableTextKt.CustomToolbarContent(text, options, onSelect, onDismiss, composer1, RecomposeScopeImplKt.updateChangedFlags(i1));
                return Unit.INSTANCE;
        }

    }
}
