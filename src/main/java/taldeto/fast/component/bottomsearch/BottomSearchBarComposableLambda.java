/*
 * Captures every argument of one BottomSearchBarKt.BottomSearchBar call so that invoke, which
 * receives only a composer and an int, can issue the same call again. There is one path. invoke
 * casts the first argument to Composer, discards the int's value, and forwards the fifteen stored
 * UI arguments, the composer and three stored ints in constructor order. Two changed masks are
 * carried because each Compose changed int covers a limited number of parameters and this call has
 * fifteen.
 */
package taldeto.fast.component.bottomsearch;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BottomSearchBarComposableLambda implements Function2 {
    /**
     * Mask for the first group of parameters. It is the only one that gets bit 0 set when the call
     * is replayed.
     */
    public final int changed;
    /**
     * Mask for the remaining parameters. It is normalized by updateChangedFlags but passed without
     * bit 0.
     */
    public final int changed1;
    /**
     * Passed through untouched as the last argument of BottomSearchBar.
     */
    public final int defaults;
    public final boolean autoFocus;
    public final boolean isLoading;
    public final boolean enabled;
    public final Function0 onClear;
    public final Function1 onSubmit;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final TextFieldValue value;
    public final FocusRequester focusRequester;
    public final String placeholder;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final Function2 leadingContent;
    public final Function2 trailingContent;
    public final BottomSearchBarStyle style;

    /**
     * Parameter order mirrors BottomSearchBar's. An argument added here must go in at the same
     * position in the invoke call, or values land in the wrong slots.
     */
    public BottomSearchBarComposableLambda(Modifier modifier, TextFieldValue value, Function1 onValueChange, Function1 onSubmit, Function0 onClear, boolean autoFocus, FocusRequester focusRequester, boolean enabled, boolean isLoading, String placeholder, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, Function2 leadingContent, Function2 trailingContent, BottomSearchBarStyle style, int changed, int changed1, int defaults) {
        this.modifier = modifier;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.onClear = onClear;
        this.autoFocus = autoFocus;
        this.focusRequester = focusRequester;
        this.enabled = enabled;
        this.isLoading = isLoading;
        this.placeholder = placeholder;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.style = style;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // With changed 0 and changed1 0, the call receives updateChangedFlags(1) and
        // updateChangedFlags(0). The int given to invoke never reaches BottomSearchBar.
        BottomSearchBarKt.BottomSearchBar(this.modifier, this.value, this.onValueChange, this.onSubmit, this.onClear, this.autoFocus, this.focusRequester, this.enabled, this.isLoading, this.placeholder, this.keyboardOptions, this.keyboardActions, this.leadingContent, this.trailingContent, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
        return Unit.INSTANCE;
    }
}
