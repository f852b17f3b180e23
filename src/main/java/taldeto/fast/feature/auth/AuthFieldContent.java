/*
 * Holds the arguments of a GoogleAuthButton call and replays them with the Composer given to
 * invoke, so the button can be drawn again as a two-argument function; the integer argument is
 * unboxed and not used.
 */
package taldeto.fast.feature.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AuthFieldContent implements Function2 {
    public final int changed;
    public final int defaults;
    public final String text;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Function1 onResult;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Unlike AuthButtonContent, the stored defaults mask goes through unchanged as the last
        // argument, while changed gets bit 1 set before updateChangedFlags.
        AuthComponentsKt.GoogleAuthButton(this.text, this.firstFlag, this.secondFlag, this.onResult, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }

    public AuthFieldContent(String text, boolean firstFlag, boolean secondFlag, Function1 onResult, int changed, int defaults) {
        this.text = text;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.onResult = onResult;
        this.changed = changed;
        this.defaults = defaults;
    }
}
