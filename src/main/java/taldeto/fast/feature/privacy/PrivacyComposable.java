/*
 * Replays a PrivacyKt.PrivacyGate call with its captured view model and content when given only a
 * Composer. Both branches of the switch make the same call with the same arguments, so the kind
 * value does not change the outcome. The flags come from changed with its lowest bit set,
 * refreshed by updateChangedFlags.
 */
package taldeto.fast.feature.privacy;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PrivacyComposable implements Function2 {
    public final int kind;
    public final int changed;
    public final PrivacyViewModel viewModel;
    public final ComposableLambdaImpl content;

    public PrivacyComposable(PrivacyViewModel viewModel, ComposableLambdaImpl content, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        switch (kind) {
            case 0:
                {
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ComposableLambdaImpl content = this.content;
                    PrivacyKt.PrivacyGate(this.viewModel, content, composer, updatedChanged);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ComposableLambdaImpl content = this.content;
                    PrivacyKt.PrivacyGate(this.viewModel, content, composer, updatedChanged);
                    return Unit.INSTANCE;
                }
        }
    }
}
