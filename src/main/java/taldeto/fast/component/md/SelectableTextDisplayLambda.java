/*
 * Replays one SelectableTextKt.SelectableTextInternal call from fields captured in the
 * constructor. It holds the plain String and the AnnotatedString side by side and passes both, so
 * there is a single path through invoke. The composer comes from invoke's first argument. The
 * changed mask is the stored one with bit 0 set, run through updateChangedFlags; the second
 * argument's value is read and discarded.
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

public final class SelectableTextDisplayLambda implements Function2 {
    public final AnnotatedString annotatedText;
    public final List actions;
    public final long color;
    public final TextAlign textAlign;
    public final int changed;
    public final FontWeight fontWeight;
    public final String text;
    public final Modifier modifier;
    public final TextStyle style;

    public SelectableTextDisplayLambda(String text, AnnotatedString annotatedText, Modifier modifier, TextStyle style, long color, FontWeight fontWeight, TextAlign textAlign, List actions, int changed) {
        this.text = text;
        this.annotatedText = annotatedText;
        this.modifier = modifier;
        this.style = style;
        this.color = color;
        this.fontWeight = fontWeight;
        this.textAlign = textAlign;
        this.actions = actions;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Arguments keep the constructor's order, text before annotatedText, with the composer
        // inserted just before the mask.
        SelectableTextKt.SelectableTextInternal(this.text, this.annotatedText, this.modifier, this.style, this.color, this.fontWeight, this.textAlign, this.actions, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
