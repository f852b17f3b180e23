/*
 * Captures the arguments of one EmailVerificationBanner call so Compose can run it again as a
 * (Composer, Integer) function. invoke casts its first argument to the Composer, unboxes and
 * ignores the integer, and replays the stored text, both flags, both actions and the modifier in
 * constructor order.
 */
package taldeto.fast.feature.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthButtonContent implements Function2 {
    public final int changed;
    public final String text;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Modifier modifier;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored changed mask gets bit 1 set and goes through updateChangedFlags; the last
        // argument is a fixed 0 because no defaults mask is kept.
        AuthComponentsKt.EmailVerificationBanner(this.text, this.firstFlag, this.secondFlag, this.firstAction, this.secondAction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }

    public AuthButtonContent(String text, boolean firstFlag, boolean secondFlag, Function0 firstAction, Function0 secondAction, Modifier modifier, int changed) {
        this.text = text;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
        this.changed = changed;
    }
}
