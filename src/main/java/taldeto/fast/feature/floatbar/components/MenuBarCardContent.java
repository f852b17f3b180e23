/*
 * Replays a MenuBarCard call with the stored title, click action, color, ActionState and card
 * content, using the Composer given to invoke; the integer argument is unboxed and ignored.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MenuBarCardContent implements Function2 {
    public final int changed;
    public final int defaults;
    public final Modifier modifier;
    public final String title;
    public final Function0 onClick;
    /**
     * Held as a raw long and passed on unchanged.
     */
    public final long color;
    public final ActionState actionState;
    /**
     * Kept as ComposableLambdaImpl and cast to Function2 when handed to MenuBarCard as its
     * content.
     */
    public final ComposableLambdaImpl content;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed gets bit 1 set before updateChangedFlags, and defaults passes through unchanged.
        MenuBarCardKt.MenuBarCard(this.modifier, this.title, this.onClick, this.color, this.actionState, (Function2) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }

    public MenuBarCardContent(Modifier modifier, String title, Function0 onClick, long color, ActionState actionState, ComposableLambdaImpl content, int changed, int defaults) {
        this.modifier = modifier;
        this.title = title;
        this.onClick = onClick;
        this.color = color;
        this.actionState = actionState;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }
}
