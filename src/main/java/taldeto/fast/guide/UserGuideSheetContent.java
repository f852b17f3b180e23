/*
 * A Compose restart lambda for GuideMedia that replays the label, video resource id, aspect ratio
 * and modifier captured at the first composition. Both switchingField branches make the same call,
 * so the selector does not change behaviour. Only changed is OR-ed with 1 and passed through
 * updateChangedFlags; defaults goes to GuideMedia exactly as stored.
 */
package taldeto.fast.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restarts the guide media composable on recomposition
public final class UserGuideSheetContent implements Function2 {
    /**
     * Nullable and passed on unchanged with the label, video resource id and modifier.
     */
    public final Float videoAspectRatio;
    /**
     * Nullable, like the aspect ratio, and handed to GuideMedia without a null check here.
     */
    public final Integer videoResId;
    public final int changed;
    /**
     * Passed as the last argument of GuideMedia on each restart, without the bit adjustment that
     * changed gets.
     */
    public final int defaults;
    public final Modifier modifier;
    public final String label;
    public final int switchingField;

    /**
     * The constructor order matches GuideMedia's parameters, except that changed and defaults come
     * before the selector.
     */
    public UserGuideSheetContent(String label, Integer videoResId, Float videoAspectRatio, Modifier modifier, int changed, int defaults, int switchingField) {
        this.switchingField = switchingField;
        this.label = label;
        this.videoResId = videoResId;
        this.videoAspectRatio = videoAspectRatio;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int i = this.switchingField;
        switch (i) {
            case 0:
                composer = (Composer) obj;
                ((Number) obj2).intValue();
                String str = this.label;
                Integer num = this.videoResId;
                Float f = this.videoAspectRatio;
                int i2 = this.changed;
                // For example, a stored changed of 6 becomes 7 before updateChangedFlags, which
                // sets the force bit so GuideMedia recomposes instead of skipping.
                UserGuideSheetKt.GuideMedia(str, num, f, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                ((Number) obj2).intValue();
                String str2 = this.label;
                Integer num2 = this.videoResId;
                Float f2 = this.videoAspectRatio;
                int i22 = this.changed;
                UserGuideSheetKt.GuideMedia(str2, num2, f2, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i22 | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
