/*
 * Restart lambda that reruns AppBarTextField with the text, callback, placeholder, modifier and
 * keyboard settings captured from an earlier call. The constructor keeps each argument in a final
 * field. When called with a Composer and an Integer, invoke passes those fields back unchanged,
 * together with the stored changed mask adjusted by updateChangedFlags.
 */
package taldeto.fast.component;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppBarTextFieldLambda implements Function2 {
    public final String value;
    public final Function1 onValueChange;
    public final String placeholder;
    public final Modifier modifier;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    /**
     * Changed mask of the original call. invoke sets its low bit before use.
     */
    public final int changed;

    public AppBarTextFieldLambda(String value, Function1 onValueChange, String placeholder, Modifier modifier, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.placeholder = placeholder;
        this.modifier = modifier;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The second argument is only cast and dereferenced, so a null or non-Integer value fails
        // here. Its value is never used.
        Composer composer = (Composer) p0;
        ((Integer) p1).getClass();
        // The low bit forces the rerun instead of letting Compose skip it. For example, a stored
        // mask of 6 becomes 7 before updateChangedFlags adjusts it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        KeyboardOptions keyboardOptions = this.keyboardOptions;
        KeyboardActions keyboardActions = this.keyboardActions;
        AppBarTextFieldKt.AppBarTextField(this.value, this.onValueChange, this.placeholder, this.modifier, keyboardOptions, keyboardActions, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
