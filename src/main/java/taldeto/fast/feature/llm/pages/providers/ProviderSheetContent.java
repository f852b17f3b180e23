/*
 * Re-runs one of five single-string composables chosen by kind. It passes the stored string, the
 * supplied Composer and the stored flags with their lowest bit set and passed through
 * updateChangedFlags. Kinds 0 to 3 select GetKeyHintCard, modelEmptyState, StatusText and
 * ColorSwatchLabel, and any other value, negatives included, falls to SectionTitle.
 */
package taldeto.fast.feature.llm.pages.providers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.main.component.InputBarKt;
import taldeto.fast.feature.settings.component.ColorPickerDialogKt;
import taldeto.fast.feature.task.component.TaskCardKt;

public final class ProviderSheetContent implements Function2 {
    public final int kind;
    /**
     * The one string forwarded by every branch, whichever composable kind selects.
     */
    public final String providerId;
    public final int changed;

    public ProviderSheetContent(String providerId, int changed, int kind) {
        this.kind = kind;
        this.providerId = providerId;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Cast once before the switch, so a non-Integer throws for every kind. Each branch then
        // calls intValue or getClass only so that a null throws.
        Integer num = (Integer) changedArg;
        switch (this.kind) {
            case 0:
                num.intValue();
                ProviderConfigBottomSheetKt.GetKeyHintCard(this.providerId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                ProviderDetailPageKt.modelEmptyState(this.providerId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                num.getClass();
                InputBarKt.StatusText(this.providerId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                num.getClass();
                ColorPickerDialogKt.ColorSwatchLabel(this.providerId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                num.intValue();
                TaskCardKt.SectionTitle(this.providerId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
