/*
 * Re-runs one of two composables with a captured modifier when Compose restarts the group: variant
 * 0 draws QuickSummonGuideContent and any other variant draws StreamingIndicator. The composer
 * arrives with each call, while the modifier and the changed mask are fixed at construction.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.components.StreamingComponentsKt;

public final class GuidePageContentLambda implements Function2 {
    /**
     * Picks the composable to draw; only 0 is tested, so every other value falls to the
     * StreamingIndicator branch.
     */
    public final int variant;
    public final Modifier modifier;
    public final int changed;

    public GuidePageContentLambda(Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.variant) {
            case 0:
                // Bit 1 is ORed into the captured mask and the result goes through
                // updateChangedFlags before the restarted call; the default branch does the same.
                int updatedChanged5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                QuickSummonGuidePageKt.QuickSummonGuideContent(this.modifier, composer, updatedChanged5);
                return Unit.INSTANCE;
            default:
                int updatedChanged6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                StreamingComponentsKt.StreamingIndicator(this.modifier, composer, updatedChanged6);
                return Unit.INSTANCE;
        }
    }
}
