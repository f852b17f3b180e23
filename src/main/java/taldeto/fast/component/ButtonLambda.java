/*
 * Captures every argument of one ButtonKt.SimpleButton call and, each time it is invoked with a
 * Composer, calls SimpleButton again with those same values.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final ButtonType buttonType;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    /**
     * Bitmask from the original call; invoke ORs in 1 and passes the result through
     * updateChangedFlags, so a stored 6 reaches SimpleButton as updateChangedFlags(7).
     */
    public final int changed;
    public final int defaultsMask;

    public ButtonLambda(Modifier modifier, String text, ButtonType buttonType, boolean enabled, boolean selected, Function0 onClick, int changed, int defaultsMask) {
        this.modifier = modifier;
        this.text = text;
        this.buttonType = buttonType;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultsMask = defaultsMask;
    }

    /**
     * The first argument is the Composer; the second must be a non-null Integer because it is
     * cast, but its value is not used.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 function0 = this.onClick;
        int i = this.defaultsMask;
        ButtonKt.SimpleButton(this.modifier, this.text, this.buttonType, this.enabled, this.selected, function0, composer, nextChanged, i);
        return Unit.INSTANCE;
    }
}
