/*
 * A Compose restart lambda that calls GuideFeatureHighlight again with the feature and expanded
 * flag captured at construction. The changed flags get bit 1 set before updateChangedFlags, so the
 * highlight recomposes instead of skipping. The runtime's int argument is read only for its type.
 */
package taldeto.fast.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restarts a single feature highlight on recomposition
public final class AdditionalFeatureCard implements Function2 {
    public final AdditionalFeature feature;
    public final boolean expanded;
    public final int changed;

    public AdditionalFeatureCard(AdditionalFeature feature, boolean expanded, int changed) {
        this.feature = feature;
        this.expanded = expanded;
        this.changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        UserGuideSheetKt.GuideFeatureHighlight(this.feature, this.expanded, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
