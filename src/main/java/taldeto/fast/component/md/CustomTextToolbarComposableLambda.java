/*
 * Wraps a CustomTextToolbar so that its Content can be drawn again through a Function2 of composer
 * and int. invoke switches on variant, but both branches make the same Content call with the same
 * mask handling. The stored variant therefore does not change what invoke does.
 */
package taldeto.fast.component.md;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CustomTextToolbarComposableLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final CustomTextToolbar toolbar;

    /**
     * variant is stored as given: 0 takes the first branch and any other value takes the default
     * one.
     */
    public CustomTextToolbarComposableLambda(CustomTextToolbar toolbar, int changed, int variant) {
        this.variant = variant;
        this.toolbar = toolbar;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer firstComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Bit 0 is forced on the stored mask before updateChangedFlags, so Content runs
                // its body rather than skipping. The incoming int is read and discarded.
                int firstChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CustomTextToolbar firstToolbar = this.toolbar;
                firstToolbar.Content(firstComposer, firstChanged);
                return Unit.INSTANCE;
            default:
                Composer otherComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int otherChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CustomTextToolbar otherToolbar = this.toolbar;
                otherToolbar.Content(otherComposer, otherChanged);
                return Unit.INSTANCE;
        }
    }
}
