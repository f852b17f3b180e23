/*
 * Replays one of two composables with the same captured arguments when Compose restarts a
 * recompose scope: a load-status image or a compact translate card. The constructor used fixes
 * kind. invoke casts the first argument to the Composer, forces the changed mask, and passes the
 * stored modifier, label, enabled flag and click callback through.
 */
package taldeto.android.ui.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbar.components.TranslateCompactCardKt;

public final class ImageContentLambda implements Function2 {
    // 0: load status image, otherwise translate compact card
    public final int kind;
    public final Modifier modifier;
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    public final int changed;

    /**
     * The Modifier-first parameter order always sets kind 0, so every instance built this way
     * replays LoadStatusImage.
     */
    public ImageContentLambda(Modifier modifier, boolean enabled, String label, Function0 onClick, int changed) {
        this.kind = 0;
        ImageLoadStatus imageLoadStatus = ImageLoadStatus.LOADING;
        this.modifier = modifier;
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.changed = changed;
    }

    /**
     * The label-first order sets kind 1, which invoke routes to the default branch and
     * TranslateCompactCard.
     */
    public ImageContentLambda(String label, boolean enabled, Function0 onClick, Modifier modifier, int changed) {
        this.kind = 1;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // OR-ing 1 sets the low bit of the stored mask so the replayed call counts as
                // forced, and updateChangedFlags then adjusts the mask before it is passed on. The
                // field itself is never changed.
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ImageLoadStatus imageLoadStatus = ImageLoadStatus.LOADING;
                Modifier modifier = this.modifier;
                String str = this.label;
                boolean z = this.enabled;
                Function0 function0 = this.onClick;
                // The callee takes the mask and Composer first, then the value arguments, in an
                // order that differs from the field order.
                ImageKt.LoadStatusImage(i2, composer, modifier, str, function0, z);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here, and the constructors only ever set 0 or 1.
            default: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier = this.modifier;
                String str = this.label;
                boolean z = this.enabled;
                Function0 function0 = this.onClick;
                TranslateCompactCardKt.TranslateCompactCard(i2, composer, modifier, str, function0, z);
                return Unit.INSTANCE;
            }
        }
    }
}
