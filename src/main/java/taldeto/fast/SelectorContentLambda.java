/*
 * Replays one of three selector composables, all taking a title, an item list and a one-argument
 * selection callback, when Compose restarts the scope. The first constructor fixes kind 0, and the
 * second takes kind from its caller. invoke computes the forced mask once, then branches, passing
 * the mask and Composer ahead of the title, items and callback.
 */
package taldeto.fast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.history.HistoryStatsActivityKt;
import taldeto.fast.ui.LabelSelectorKt;

public final class SelectorContentLambda implements Function2 {

    // 0: plugins chosen box, 1: history stats selector, otherwise label selector
    public final int kind;
    public final String title;
    public final List items;
    public final Function1 onSelect;
    public final int changed;

    /**
     * The changed-first overload always yields kind 0, the plugins chosen box; its onPluginSelect
     * parameter is stored in the shared onSelect field.
     */
    public SelectorContentLambda(int changed, String title, List items, Function1 onPluginSelect) {
        this.kind = 0;
        this.title = title;
        this.items = items;
        this.onSelect = onPluginSelect;
        this.changed = changed;
    }

    /**
     * The items-first overload stores type directly as kind, so callers of this form choose the
     * branch; type 0 behaves the same as the other constructor.
     */
    public SelectorContentLambda(List items, String title, Function1 onSelect, int changed, int type) {
        this.kind = type;
        this.items = items;
        this.title = title;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // This is computed before the switch because all three branches forward the same forced
        // mask.
        int i = this.changed | 1;
        switch (kind) {
            case 0:
                SelectDialogKt.PluginsChosenBox(RecomposeScopeImplKt.updateChangedFlags(i), composer, title, items, onSelect);
                return Unit.INSTANCE;
            case 1:
                HistoryStatsActivityKt.OptionSelector(RecomposeScopeImplKt.updateChangedFlags(i), composer, title, items, onSelect);
                return Unit.INSTANCE;
            default:
                LabelSelectorKt.LabelSelector(RecomposeScopeImplKt.updateChangedFlags(i), composer, title, items, onSelect);
                return Unit.INSTANCE;
        }
    }
}
