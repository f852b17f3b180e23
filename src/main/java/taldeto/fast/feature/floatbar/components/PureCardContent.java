/*
 * Holds the arguments of one PureCard call and replays them with the Composer passed to invoke,
 * ignoring the integer argument.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PureCardContent implements Function2 {
    public final int changed;
    public final Modifier modifier;
    public final String title;
    public final boolean flag;
    public final long color;
    /**
     * Stored as ComposableLambdaImpl and cast to Function2 when handed to PureCard as its content.
     */
    public final ComposableLambdaImpl content;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // No defaults mask is kept, so 0 is passed last; changed gets bit 1 set before
        // updateChangedFlags.
        PureCardKt.PureCard(this.modifier, this.title, this.flag, this.color, (Function2) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }

    public PureCardContent(Modifier modifier, String title, boolean flag, long color, ComposableLambdaImpl content, int changed) {
        this.modifier = modifier;
        this.title = title;
        this.flag = flag;
        this.color = color;
        this.content = content;
        this.changed = changed;
    }
}
