/*
 * Renders one of three screens for a captured activity when called with a Composer. Variant 0
 * draws FloatIslandRoute, 1 draws LlmRoute, and any other value draws PluginPage.
 */
package taldeto.fast.feature.floatbarmanage;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.LlmRouteKt;
import taldeto.fast.feature.main.pages.PluginPageKt;

public final class FloatbarRouteContent implements Function2 {
    /**
     * Values other than 0 and 1 all fall through to the PluginPage branch. For example, 2 and -1
     * both show PluginPage.
     */
    public final int variant;
    public final AppCompatActivity $activity;
    /**
     * Change flags captured at creation. Each call ORs in 1 and passes the result through
     * updateChangedFlags before it reaches the screen.
     */
    public final int $$changed;

    public FloatbarRouteContent(AppCompatActivity appCompatActivity, int changed, int variant) {
        this.variant = variant;
        this.$activity = appCompatActivity;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentVariant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed just above, so it must be a non-null Integer, but its
        // value is never used.
        switch (currentVariant) {
            case 0:
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                FloatIslandRouteKt.FloatIslandRoute(this.$activity, composer, updatedChanged);
                return Unit.INSTANCE;
            case 1:
                LlmRouteKt.LlmRoute(this.$activity, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PluginPageKt.PluginPage(this.$activity, composer, updatedChanged2);
                return Unit.INSTANCE;
        }
    }
}
