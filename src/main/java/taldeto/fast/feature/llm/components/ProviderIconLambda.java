/*
 * Re-runs one of three composables that share a target, a float size and a Modifier. Variant 0
 * draws ProviderIcon and variant 1 draws ProviderLogo, both with target as a String. Any other
 * variant draws FloatbarButton with target as a Function0. Each branch ORs 1 into the captured
 * changed mask and normalises it with updateChangedFlags before the call.
 */
package taldeto.fast.feature.llm.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbar.components.FloatbarKt;

public final class ProviderIconLambda implements Function2 {
    public final int variant;
    /**
     * Its type depends on variant: a String for 0 and 1, a Function0 otherwise. A mismatch throws
     * ClassCastException when invoked.
     */
    public final Object target;
    public final float size;
    public final Modifier modifier;
    public final int changed;

    public ProviderIconLambda(Object target, float size, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.target = target;
        this.size = size;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.variant) {
            case 0:
                int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProviderIconKt.ProviderIcon((String) this.target, this.size, this.modifier, composer, updatedChanged3);
                return Unit.INSTANCE;
            case 1:
                int updatedChanged4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProviderIconKt.ProviderLogo((String) this.target, this.size, this.modifier, composer, updatedChanged4);
                return Unit.INSTANCE;
            default:
                int updatedChanged5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                FloatbarKt.FloatbarButton((Function0) this.target, this.size, this.modifier, composer, updatedChanged5);
                return Unit.INSTANCE;
        }
    }
}
