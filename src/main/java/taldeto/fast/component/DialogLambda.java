/*
 * Re-invokes either DialogKt.ThemedDialog (kind 0) or UserGuideSheetKt.NonDraggableBottomSheet
 * (any other kind) with the stored dismiss callback and content. It uses the Composer handed to
 * invoke. Both targets take the content as a Function2, so the stored ComposableLambdaImpl is cast
 * before it is passed.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.guide.UserGuideSheetKt;

public final class DialogLambda implements Function2 {
    public final Function0 onDismiss;
    /**
     * Stored as a ComposableLambdaImpl but handed to both targets through a Function2 cast.
     */
    public final ComposableLambdaImpl content;
    public final int changed;
    /**
     * Unchecked; zero selects the dialog and every other value the bottom sheet.
     */
    public final int kind;

    public DialogLambda(Function0 onDismiss, ComposableLambdaImpl content, int changed, int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl composableLambdaImpl = this.content;
                DialogKt.ThemedDialog(this.onDismiss, (Function2) composableLambdaImpl, composer, nextChanged);
                return Unit.INSTANCE;
            // Reached for kind 1 and for any other non-zero kind.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl composableLambdaImpl2 = this.content;
                UserGuideSheetKt.NonDraggableBottomSheet(this.onDismiss, (Function2) composableLambdaImpl2, composer2, nextChanged2);
                return Unit.INSTANCE;
        }
    }
}
