/*
 * Keeps the full argument set of one AuthTextField call and replays it when invoked with a
 * Composer, so the field can be drawn again with the same value, callbacks and styling. The
 * integer second argument is unboxed and discarded.
 */
package taldeto.fast.feature.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AuthTextFieldContent implements Function2 {
    public final int changed;
    public final int defaults;
    public final String value;
    public final Function1 onValueChange;
    public final String label;
    public final ImageVector icon;
    public final int firstOption;
    public final int secondOption;
    public final VisualTransformation visualTransformation;
    /**
     * trailingContent is itself a (Composer, Integer) function, handed on unchanged as the field's
     * trailing slot.
     */
    public final Function2 trailingContent;
    public final Function0 onAction;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Arguments go out in the order the constructor took them; changed gets bit 1 set before
        // updateChangedFlags, while defaults passes through as is.
        AuthComponentsKt.AuthTextField(this.value, this.onValueChange, this.label, this.icon, this.firstOption, this.secondOption, this.visualTransformation, this.trailingContent, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }

    public AuthTextFieldContent(String value, Function1 onValueChange, String label, ImageVector icon, int firstOption, int secondOption, VisualTransformation visualTransformation, Function2 trailingContent, Function0 onAction, int changed, int defaults) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.label = label;
        this.icon = icon;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.visualTransformation = visualTransformation;
        this.trailingContent = trailingContent;
        this.onAction = onAction;
        this.changed = changed;
        this.defaults = defaults;
    }
}
