/*
 * Holds the arguments of one of two composable calls and replays that call when Compose invokes it
 * with a Composer. Kind 0 redraws a control panel item through PageContainerKt.ControlPanelItem,
 * and any other kind redraws a titled text field through TextFieldKt.TitledTextField. The two
 * kinds share the loosely typed fields, so what a field holds depends on which constructor filled
 * it. Each invoke passes the stored changed mask with its force bit set and passes the defaults
 * mask as it is.
 */
package taldeto.fast.feature.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.component.TextFieldKt;

public final class PageComposableLambda implements Function2 {
    // 0: control panel item, otherwise: titled text field
    public final int kind;
    public final int changed;
    public final int defaults;
    public final Object actionOrIcon;
    public final boolean enabled;
    public final String text;
    public final Object label;
    public final Object iconOrTrailing;
    public final Object valueOrHint;
    public final Modifier modifier;
    public final Function content;

    /**
     * Builds kind 0: actionOrIcon holds an Integer, iconOrTrailing an ImageVector, valueOrHint any
     * value, label a Function1 and content a Function1, matching the casts in the case 0 branch of
     * invoke.
     */
    public PageComposableLambda(final Modifier modifier, final String text, final Integer actionOrIcon, final ImageVector imageVector, final Object valueOrHint, final boolean enabled, final Function1 label, final Function1 content, final int changed, final int defaults) {
        this.kind = 0;
        this.modifier = modifier;
        this.text = text;
        this.actionOrIcon = actionOrIcon;
        this.iconOrTrailing = imageVector;
        this.valueOrHint = valueOrHint;
        this.enabled = enabled;
        this.label = label;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Builds kind 1: actionOrIcon holds the action Function0, iconOrTrailing the trailing
     * Function0, valueOrHint the hint String, label a String and content a Function2.
     */
    public PageComposableLambda(final Modifier modifier, final Function0 action, final boolean enabled, final Function0 trailing, final String text, final String hint, final String label, final Function2 content, final int changed, final int defaults) {
        this.kind = 1;
        this.modifier = modifier;
        this.actionOrIcon = action;
        this.enabled = enabled;
        this.iconOrTrailing = trailing;
        this.text = text;
        this.valueOrHint = hint;
        this.label = label;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (this.kind) {
            case 0: {
                final PageComposableLambda pageComposableLambda = this;
                final Composer composer = (Composer)p1;
                ((Number)p2).intValue();
                // Setting bit 0 before updateChangedFlags marks the call as forced, so the
                // replayed composable does not skip on the grounds that its parameters are
                // unchanged.
                final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                final Function1 function1 = (Function1)content;
                final int changed2 = defaults;
                // The casts only hold for an object built by the first constructor; if the kind
                // and the field contents disagree, this line throws ClassCastException.
                PageContainerKt.ControlPanelItem(pageComposableLambda.modifier, pageComposableLambda.text, (Integer)pageComposableLambda.actionOrIcon, (ImageVector)pageComposableLambda.iconOrTrailing, pageComposableLambda.valueOrHint, pageComposableLambda.enabled, (Function1)pageComposableLambda.label, function1, composer, changed, changed2);
                return Unit.INSTANCE;
            }
            default: {
                final PageComposableLambda pageComposableLambda = this;
                final Composer composer = (Composer)p1;
                ((Number)p2).intValue();
                final int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                final Function2 function2 = (Function2)content;
                final int changed2 = defaults;
                // Casts actionOrIcon and iconOrTrailing to Function0, and valueOrHint and label to
                // String, as the second constructor stored them.
                TextFieldKt.TitledTextField(modifier, (Function0)actionOrIcon, pageComposableLambda.enabled, (Function0)iconOrTrailing, text, (String)valueOrHint, (String)pageComposableLambda.label, function2, composer, changed, changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
