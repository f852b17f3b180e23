/*
 * Captures the fourteen values of one NavHostKt.b call. When invoked with a Composer, it repeats
 * that call with the same controller, two strings, Modifier, Alignment and six Function1 values.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class k_2 implements Function2 {

    public final NavHostController a;

    public final String b;

    public final Modifier c;

    public final Alignment d;

    public final String e;

    public final Function1 f;

    public final Function1 g;

    public final Function1 l;

    public final Function1 n;

    public final Function1 p;

    public final Function1 q;

    public final int r;

    public final int s;

    public final int t;

    public k_2(NavHostController navHostController, String str, Modifier modifier, Alignment alignment, String str2, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, int i, int i2, int i3) {
        this.a = navHostController;
        this.b = str;
        this.c = modifier;
        this.d = alignment;
        this.e = str2;
        this.f = function1;
        this.g = function12;
        this.l = function13;
        this.n = function14;
        this.p = function15;
        this.q = function16;
        this.r = i;
        this.s = i2;
        this.t = i3;
    }

    /**
     * The boxed second argument is discarded after its Integer cast, which throws on null.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The three ints are treated differently. r gets bit 0 set before RecomposeScopeImplKt.a,
        // s goes through RecomposeScopeImplKt.a without that bit, and t is passed raw. For r = s =
        // t = 6 the call receives a(7), a(6) and 6.
        NavHostKt.b(this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.l, this.n, this.p, this.q, (Composer) obj, RecomposeScopeImplKt.a(this.r | 1), RecomposeScopeImplKt.a(this.s), this.t);
        return Unit.a;
    }
}
