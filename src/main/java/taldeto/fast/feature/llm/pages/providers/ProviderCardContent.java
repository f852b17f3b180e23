/*
 * Re-runs one of two action-row composables with a visibility flag and two callbacks. Kind 0 calls
 * ProviderConfigBottomSheetKt.ProviderConfigActions, and any other kind calls
 * TaskCardKt.ActionButtons. The three values go over in the same order, followed by the Composer
 * and the stored flags with their lowest bit set and passed through updateChangedFlags.
 */
package taldeto.fast.feature.llm.pages.providers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.component.TaskCardKt;

public final class ProviderCardContent implements Function2 {
    public final int kind;
    public final boolean isVisible;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final int changed;

    public ProviderCardContent(boolean isVisible, Function0 onDismiss, Function0 onConfirm, int changed, int kind) {
        this.kind = kind;
        this.isVisible = isVisible;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProviderConfigBottomSheetKt.ProviderConfigActions(this.isVisible, this.onDismiss, this.onConfirm, composer, flags);
                return Unit.INSTANCE;
            default:
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TaskCardKt.ActionButtons(this.isVisible, this.onDismiss, this.onConfirm, composer, defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
