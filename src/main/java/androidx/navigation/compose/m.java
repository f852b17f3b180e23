/*
 * Turns a callback taking two Floats into a call to BuildersKt.c on the stored CoroutineScope.
 * Each call builds a new NavHostKt$NavHost$29$1$1$1 from the first Float, the
 * SeekableTransitionState and the NavBackStackEntry.
 */
package androidx.navigation.compose;

import androidx.compose.animation.core.SeekableTransitionState;
import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class m implements Function2 {

    public final CoroutineScope a;

    public final SeekableTransitionState b;

    public final NavBackStackEntry c;

    public m(CoroutineScope coroutineScope, SeekableTransitionState seekableTransitionState, NavBackStackEntry navBackStackEntry) {
        this.a = coroutineScope;
        this.b = seekableTransitionState;
        this.c = navBackStackEntry;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        float floatValue = ((Float) obj).floatValue();
        ((Float) obj2).getClass();
        BuildersKt.c(this.a, null, null, new NavHostKt$NavHost$29$1$1$1(floatValue, this.b, this.c, null), 3);
        return Unit.a;
    }
}
