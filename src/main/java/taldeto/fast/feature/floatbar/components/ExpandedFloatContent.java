/*
 * Holds the arguments of one ExpandedFloatContainer call for a floating window and replays them
 * with the Composer given to invoke, ignoring the integer argument. The window manager and
 * FloatbarViewModel are passed through as the same references.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.android.floatingcompose.ComposeFloatingWindowManager;
import taldeto.fast.feature.floatbar.FloatbarViewModel;

public final class ExpandedFloatContent implements Function2 {
    public final int changed;
    public final int defaults;
    public final ComposeFloatingWindowManager windowManager;
    public final FloatbarViewModel viewModel;
    /**
     * Boxed Integers, so either pixel size may be null and reaches ExpandedFloatContainer as null.
     */
    public final Integer widthPx;
    public final Integer heightPx;
    /**
     * onExpand and onCollapse each take one argument, while onHide takes none.
     */
    public final Function1 onExpand;
    public final Function1 onCollapse;
    public final Function0 onHide;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed gets bit 1 set before updateChangedFlags; defaults goes through unchanged as the
        // last argument.
        ExpandedFloatContainerKt.ExpandedFloatContainer(this.windowManager, this.viewModel, this.widthPx, this.heightPx, this.onExpand, this.onCollapse, this.onHide, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }

    public ExpandedFloatContent(ComposeFloatingWindowManager windowManager, FloatbarViewModel viewModel, Integer widthPx, Integer heightPx, Function1 onExpand, Function1 onCollapse, Function0 onHide, int changed, int defaults) {
        this.windowManager = windowManager;
        this.viewModel = viewModel;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.onHide = onHide;
        this.changed = changed;
        this.defaults = defaults;
    }
}
