/*
 * Replays one of two floating toolbar composables, picked by which constructor built the object:
 * the first constructor sets kind 0 for FloatBar, and the second sets kind 1 for
 * FloatingToolbarSlot. The three Object fields and the two int fields hold different things for
 * each kind and are cast back in invoke, so each constructor and its invoke branch must change
 * together.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.android.floatingcompose.ComposeFloatingWindowManager;
import taldeto.fast.feature.floatbar.FloatbarViewModel;
import taldeto.fast.feature.floatbarmanage.components.FloatingToolbarSlotsKt;
import taldeto.fast.plugin.LocalPlugin;

public final class FloatingToolbarContent implements Function2 {
    public final int kind;
    /**
     * For kind 0 this is the changed mask; for kind 1 it is the slot index, passed as a plain
     * argument and never given to updateChangedFlags.
     */
    public final int changedOrIndex;
    /**
     * For kind 0 this is the defaults mask, passed through unchanged; for kind 1 it is the changed
     * mask, which gets bit 1 set.
     */
    public final int defaultsOrChanged;
    public final Object first;
    public final Object second;
    public final Modifier modifier;
    public final Object third;
    public final float size;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                FloatbarKt.FloatBar((ComposeFloatingWindowManager) this.first, (FloatbarViewModel) this.second, this.modifier, (Boolean) this.third, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedOrIndex | 1), this.defaultsOrChanged);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Casts back in slot order: plugin, index, select callback and action callback. An
                // object built by the first constructor never reaches this branch because its kind
                // is 0.
                FloatingToolbarSlotsKt.FloatingToolbarSlot((LocalPlugin) this.first, this.changedOrIndex, (Function1) this.second, (Function0) this.third, this.size, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.defaultsOrChanged | 1));
                return Unit.INSTANCE;
        }
    }

    public FloatingToolbarContent(ComposeFloatingWindowManager windowManager, FloatbarViewModel viewModel, Modifier modifier, Boolean flag, float size, int changed, int defaults) {
        this.kind = 0;
        this.first = windowManager;
        this.second = viewModel;
        this.modifier = modifier;
        this.third = flag;
        this.size = size;
        this.changedOrIndex = changed;
        this.defaultsOrChanged = defaults;
    }

    public FloatingToolbarContent(LocalPlugin plugin, int index, Function1 onSelect, Function0 onAction, float size, Modifier modifier, int changed) {
        this.kind = 1;
        this.first = plugin;
        this.changedOrIndex = index;
        this.second = onSelect;
        this.third = onAction;
        this.size = size;
        this.modifier = modifier;
        this.defaultsOrChanged = changed;
    }
}
