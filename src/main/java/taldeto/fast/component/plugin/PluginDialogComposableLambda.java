/*
 * Draws one of five composables, each of which takes only a Function0, a composer and a changed
 * mask, from a single wrapper chosen by variant. Values 0 to 3 map to MoreButton,
 * EmptyModelsState, HelpDialog and ContactAuthorSheet, and any other value maps to
 * WechatGroupSheet. The same stored Function0 is the first argument in every branch. Every branch
 * sets bit 0 on the stored mask and runs it through updateChangedFlags before the call.
 */
package taldeto.fast.component.plugin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.pages.settings.EnabledModelsPageKt;
import taldeto.fast.feature.management.component.HelpDialogKt;
import taldeto.fast.feature.settings.ContactAuthorKt;
import taldeto.fast.feature.settings.WechatGroupSheetKt;

public final class PluginDialogComposableLambda implements Function2 {
    public final int variant;
    public final int changed;
    /**
     * Passed as the only non-Compose argument to whichever function the variant selects, including
     * MoreButton and EmptyModelsState.
     */
    public final Function0 onDismiss;

    /**
     * Parameter order differs from field order: the mask comes first, then variant, then the
     * callback.
     */
    public PluginDialogComposableLambda(int changed, int variant, Function0 onDismiss) {
        this.variant = variant;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer moreComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Stored mask with bit 0 set, then normalized, so a mask of 0 becomes
                // updateChangedFlags(1). The incoming int is only unboxed.
                int moreChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginItemHorizontalKt.MoreButton(this.onDismiss, moreComposer, moreChanged);
                return Unit.INSTANCE;
            case 1:
                Composer modelsComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int modelsChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EnabledModelsPageKt.EmptyModelsState(this.onDismiss, modelsComposer, modelsChanged);
                return Unit.INSTANCE;
            case 2:
                Composer helpComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int helpChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HelpDialogKt.HelpDialog(this.onDismiss, helpComposer, helpChanged);
                return Unit.INSTANCE;
            case 3:
                Composer contactComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int contactChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ContactAuthorKt.ContactAuthorSheet(this.onDismiss, contactComposer, contactChanged);
                return Unit.INSTANCE;
            // Reached for variant 4 and for every value outside 0 to 3, including negatives.
            default:
                Composer groupComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int groupChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WechatGroupSheetKt.WechatGroupSheet(this.onDismiss, groupComposer, groupChanged);
                return Unit.INSTANCE;
        }
    }
}
