/*
 * A Compose restart lambda over a captured list of guide items. A switchingField of 0 calls
 * GuideFeatureHighlights again, and any other value calls UpdateFeaturesContent, both with the
 * same list. The changed flags get bit 1 set before updateChangedFlags, so the restarted
 * composable recomposes instead of skipping.
 */
package taldeto.fast.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restarts a list-based guide composable on recomposition
public final class UserGuideSheetComposable implements Function2 {
    public final int changed;
    public final List items;
    public final int switchingField;

    /**
     * The parameters come as flags, then selector, then list, which is not the field order.
     * Swapping the two ints would pick the wrong composable or pass bad flags.
     */
    public UserGuideSheetComposable(int changed, int switchingField, List items) {
        this.switchingField = switchingField;
        this.items = items;
        this.changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = switchingField;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int i2 = changed;
        List list = items;
        switch (i) {
            case 0:
                UserGuideSheetKt.GuideFeatureHighlights(list, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                UserGuideSheetKt.UpdateFeaturesContent(list, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
