/*
 * Re-issues one SelectableTextKt.SelectableText call, in either its AnnotatedString form or its
 * String form, from the arguments captured at construction. invoke picks the form from variant: 0
 * casts text to AnnotatedString, and any other value casts it to String. Both branches forward the
 * same modifier, style, color, font weight, alignment, action list, composer and masks. The caller
 * must pair variant with the matching text type, because a mismatch fails with ClassCastException
 * when invoke runs, not at construction.
 */
package taldeto.fast.component.md;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectableTextComposableLambda implements Function2 {
    public final int variant;
    public final long color;
    public final int changed;
    public final int defaults;
    public final TextAlign textAlign;
    public final FontWeight fontWeight;
    /**
     * Declared as CharSequence so one field can hold either text form. Only its cast in invoke
     * decides which overload runs.
     */
    public final CharSequence text;
    public final Modifier modifier;
    public final List actions;
    public final TextStyle style;

    /**
     * variant is an argument here rather than set by the constructor, so nothing checks it against
     * the runtime type of text.
     */
    public SelectableTextComposableLambda(CharSequence text, Modifier modifier, TextStyle style, long color, FontWeight fontWeight, TextAlign textAlign, List actions, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.style = style;
        this.color = color;
        this.fontWeight = fontWeight;
        this.textAlign = textAlign;
        this.actions = actions;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer annotatedComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The saved mask with bit 0 set is normalized by updateChangedFlags. The int
                // handed to invoke is only checked with getClass, which throws
                // NullPointerException on null.
                int annotatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AnnotatedString annotatedString = (AnnotatedString) this.text;
                List annotatedList = this.actions;
                int annotatedDefaults = this.defaults;
                SelectableTextKt.SelectableText(annotatedString, this.modifier, this.style, this.color, this.fontWeight, this.textAlign, annotatedList, annotatedComposer, annotatedChanged, annotatedDefaults);
                return Unit.INSTANCE;
            default:
                Composer plainComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int plainChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                List plainList = this.actions;
                int plainDefaults = this.defaults;
                // The String cast happens inline here, so a variant of 2, or any other non-zero
                // value, also reaches this overload.
                SelectableTextKt.SelectableText((String) this.text, this.modifier, this.style, this.color, this.fontWeight, this.textAlign, plainList, plainComposer, plainChanged, plainDefaults);
                return Unit.INSTANCE;
        }
    }
}
