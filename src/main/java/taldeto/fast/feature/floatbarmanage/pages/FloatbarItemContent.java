/*
 * Draws one of three item composables from a captured item, selected flag and click callback.
 * Variant 0 calls AppItem with an AppInfo, 1 calls KeepAliveChecklist with a KeepAliveState, and
 * any other value calls EnabledModelItem with an EnabledModel. $item is held as an Object and cast
 * by variant, so its type must match the variant chosen at construction.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.model.AppInfo;
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState;
import taldeto.fast.feature.llm.pages.settings.EnabledModelsPageKt;
import taldeto.fast.feature.llm.provider.EnabledModel;

public final class FloatbarItemContent implements Function2 {
    public final int $$changed;
    /**
     * Its runtime type is tied to variant. For example, variant 1 needs a KeepAliveState, and any
     * other type throws ClassCastException on invoke.
     */
    public final Object $item;
    public final Function0 $onClick;
    public final boolean $selected;
    public final int variant;

    public FloatbarItemContent(Object item, boolean selected, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.$item = item;
        this.$selected = selected;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentVariant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer is unboxed and then ignored. Each branch ORs 1 into the saved flags and
        // normalises them before making its call.
        switch (currentVariant) {
            case 0:
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AppSelectorPageKt.AppItem((AppInfo) this.$item, this.$selected, this.$onClick, composer, updatedChanged);
                return Unit.INSTANCE;
            case 1:
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                FloatIslandManagePageKt.KeepAliveChecklist((KeepAliveState) this.$item, this.$selected, this.$onClick, composer, updatedChanged2);
                return Unit.INSTANCE;
            default:
                int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                EnabledModelsPageKt.EnabledModelItem((EnabledModel) this.$item, this.$selected, this.$onClick, composer, updatedChanged3);
                return Unit.INSTANCE;
        }
    }
}
