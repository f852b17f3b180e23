/*
 * A two-argument function object that redraws one user guide card. invoke casts the first argument
 * to a Composer, requires only that the second is a Number, and calls AdditionalFeaturesCard or
 * FeatureCard with the stored content and changed flags. All three fields are fixed at
 * construction, so one object always redraws the same card.
 */
package taldeto.fast.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restarts a feature card or the additional features card on recomposition
public final class FeatureCardComposable implements Function2 {
    /**
     * Changed flags handed to the card, with the lowest bit set before updateChangedFlags; for
     * example, 6 becomes 7 before that call.
     */
    public final int changed;
    /**
     * Must be AdditionalFeaturesCardContent for case 0 and FeatureCardContent for any other value,
     * or the cast fails.
     */
    public final Object content;
    /**
     * 0 restarts the additional features card; any other value restarts a single feature card.
     */
    public final int switchingField;

    public FeatureCardComposable(Object content, int changed, int switchingField) {
        this.switchingField = switchingField;
        this.content = content;
        this.changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = switchingField;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i2 = changed;
        Object obj3 = content;
        switch (i) {
            case 0:
                // OR-ing in 1 forces the restart flag before the flags are updated.
                UserGuideSheetKt.AdditionalFeaturesCard((AdditionalFeaturesCardContent) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                UserGuideSheetKt.FeatureCard((FeatureCardContent) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
