/*
 * Replays a text composable that takes a modifier and a string: kind 0 runs PureCardLabel, and
 * kind 1 runs GradientPlaceholder from the user guide sheet. Which constructor is used fixes the
 * kind.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.guide.UserGuideSheetKt;

public final class PureCardTextContent implements Function2 {
    public final int kind;
    public final int changed;
    public final Modifier modifier;
    public final String text;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        String str = this.text;
        Modifier modifier = this.modifier;
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Both callees take the flags first, then the Composer, modifier and text, unlike
                // the other replays here, which put the Composer near the end.
                PureCardKt.PureCardLabel(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, modifier, str);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UserGuideSheetKt.GradientPlaceholder(flags, composer2, modifier, str);
                return Unit.INSTANCE;
        }
    }

    /**
     * Modifier first selects kind 0, while String first in the next constructor selects kind 1, so
     * argument order alone decides which composable is drawn.
     */
    public PureCardTextContent(Modifier modifier, String str, int changed) {
        this.kind = 0;
        this.modifier = modifier;
        this.text = str;
        this.changed = changed;
    }

    public PureCardTextContent(String str, Modifier modifier, int changed) {
        this.kind = 1;
        this.text = str;
        this.modifier = modifier;
        this.changed = changed;
    }
}
