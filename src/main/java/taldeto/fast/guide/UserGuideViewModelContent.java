/*
 * A Compose restart lambda that calls GuideOrFeaturesBottomSheet again with the captured
 * UserGuideViewModel. Both switchingField branches make the same call, so its value has no effect.
 * The changed flags get bit 1 set before updateChangedFlags, so the restarted sheet recomposes
 * instead of skipping. The runtime's int argument is only type-checked.
 */
package taldeto.fast.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.UserGuideViewModel;

// Restarts the guide or features bottom sheet on recomposition
public final class UserGuideViewModelContent implements Function2 {
    public final int changed;
    public final UserGuideViewModel viewModel;
    public final int switchingField;

    /**
     * The parameters come as view model, flags, then selector; a selector passed in the flags slot
     * would change the flags sent to the sheet.
     */
    public UserGuideViewModelContent(UserGuideViewModel viewModel, int changed, int switchingField) {
        this.switchingField = switchingField;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = switchingField;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        UserGuideViewModel userGuideViewModel = viewModel;
        int i2 = changed;
        switch (i) {
            case 0:
                // For example, stored flags of 4 become 5 here before updateChangedFlags runs.
                UserGuideSheetKt.GuideOrFeaturesBottomSheet(userGuideViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                UserGuideSheetKt.GuideOrFeaturesBottomSheet(userGuideViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
