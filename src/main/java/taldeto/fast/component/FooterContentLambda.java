/*
 * Restart lambda that reruns one of two footer composables with a captured FooterConfig. Kind 0
 * picks BottomBarKt.Footer, and any other value picks ContentWrapperKt.FooterBar. Both calls pass
 * the stored changed mask with its low bit set.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.components.ContentWrapperKt;

public final class FooterContentLambda implements Function2 {
    public final int kind;
    public final FooterConfig config;
    public final int changed;

    public FooterContentLambda(FooterConfig config, int changed, int kind) {
        this.kind = kind;
        this.config = config;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        // The casts come before the switch, so both branches share the Composer and the Integer
        // check.
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        switch (kind) {
            case 0:
                BottomBarKt.Footer(this.config, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ContentWrapperKt.FooterBar(this.config, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
