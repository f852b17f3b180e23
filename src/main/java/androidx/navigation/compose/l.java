/*
 * Stores the arguments of one NavHostKt.a call that takes a NavGraph, and replays that call on
 * invoke with the Composer it receives. Before the call, the stored flags q get bit 0 set and then
 * pass through RecomposeScopeImplKt.a, so 0 becomes 1 and 4 becomes 5.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class l implements Function2 {
    /**
     * Branch selector, taken from the constructor's last parameter. All three branches make the
     * identical call, so its value does not change the result. Any value other than 0 or 1 falls
     * to the default branch.
     */
    public final int a;

    public final NavHostController b;

    public final NavGraph c;

    public final Modifier d;

    public final Alignment e;

    public final Function1 f;

    public final Function1 g;

    public final Function1 l;

    public final Function1 n;

    public final Function1 p;

    public final int q;

    /**
     * Parameter i fills the flags field q while i2 fills the selector a. Swapping them at a call
     * site would mix up the flags and the selector.
     */
    public l(NavHostController navHostController, NavGraph navGraph, Modifier modifier, Alignment alignment, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, int i, int i2) {
        this.a = i2;
        this.b = navHostController;
        this.c = navGraph;
        this.d = modifier;
        this.e = alignment;
        this.f = function1;
        this.g = function12;
        this.l = function13;
        this.n = function14;
        this.p = function15;
        this.q = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                ((Integer) obj2).getClass();
                NavHostKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.l, this.n, this.p, (Composer) obj, RecomposeScopeImplKt.a(this.q | 1));
                return Unit.a;
            case 1:
                ((Integer) obj2).getClass();
                NavHostKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.l, this.n, this.p, (Composer) obj, RecomposeScopeImplKt.a(this.q | 1));
                return Unit.a;
            default:
                ((Integer) obj2).getClass();
                NavHostKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.l, this.n, this.p, (Composer) obj, RecomposeScopeImplKt.a(this.q | 1));
                return Unit.a;
        }
    }
}
