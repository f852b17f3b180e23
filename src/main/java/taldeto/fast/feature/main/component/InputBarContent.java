/*
 * Replays a call to InputBarKt.InputBarFrame with arguments captured at construction. These
 * include the focus requester, the text and field value, the content state, the value-change and
 * submit callbacks, the trailing content, the engine info and the click handler. Compose invokes
 * it with a Composer, and it forwards two changed masks, forcing only the first.
 */
package taldeto.fast.feature.main.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import taldeto.fast.feature.main.WrappedEngineInfo;

public final class InputBarContent implements Function2 {
    public final int changed;
    public final int changed1;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final boolean enabled;
    public final AnnotatedString text;
    public final TextFieldValue fieldValue;
    public final ContentState contentState;
    public final Function1 onValueChange;
    public final Function1 onSubmit;
    public final Function3 trailingContent;
    public final WrappedEngineInfo engineInfo;
    public final Function0 onClick;

    /**
     * focusRequester is the first parameter and modifier the second, the same order in which
     * invoke passes them to InputBarFrame.
     */
    public InputBarContent(final FocusRequester focusRequester, final Modifier modifier, final boolean enabled, final AnnotatedString text, final TextFieldValue fieldValue, final ContentState contentState, final Function1 onValueChange, final Function1 onSubmit, final Function3 trailingContent, final WrappedEngineInfo engineInfo, final Function0 onClick, final int changed, final int changed1) {
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.enabled = enabled;
        this.text = text;
        this.fieldValue = fieldValue;
        this.contentState = contentState;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.trailingContent = trailingContent;
        this.engineInfo = engineInfo;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final InputBarContent inputBarContent = this;
        final Composer composer = (Composer)p1;
        ((Number)p2).intValue();
        // The first mask has bit 0 set to force the replayed call, and changed1 only passes
        // through updateChangedFlags. The fields are passed back in constructor order, so adding a
        // parameter to InputBarFrame means extending both places.
        InputBarKt.InputBarFrame(inputBarContent.focusRequester, inputBarContent.modifier, inputBarContent.enabled, inputBarContent.text, inputBarContent.fieldValue, inputBarContent.contentState, inputBarContent.onValueChange, inputBarContent.onSubmit, inputBarContent.trailingContent, inputBarContent.engineInfo, inputBarContent.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
