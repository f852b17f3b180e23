/*
 * Two composable calls share this class. Variant 0, built from an AppSelectionMode, calls
 * SelectionModeHeader. Variant 1, built from a Function1, calls contextSettingsSection. $value is
 * the int argument in both cases, and $data holds either the mode or the callback and is cast back
 * according to variant.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode;
import taldeto.fast.feature.llm.pages.settings.GeneralSettingsPageKt;

public final class FloatbarSelectionContent implements Function2 {
    public final int variant;
    public final int $value;
    /**
     * Its type must match variant: an AppSelectionMode for 0, or a Function1 for 1.
     */
    public final Object $data;
    public final int $$changed;

    /**
     * Fixes variant 1. data is the callback later passed to contextSettingsSection after the int.
     */
    public FloatbarSelectionContent(int value, Function1 data, int changed) {
        this.variant = 1;
        this.$value = value;
        this.$data = data;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentVariant = this.variant;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        // Variant 0 unboxes the Integer and variant 1 only null-checks it. In both cases its value
        // is unused.
        switch (currentVariant) {
            case 0:
                num.intValue();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AppSelectorPageKt.SelectionModeHeader((AppSelectionMode) this.$data, this.$value, composer, updatedChanged);
                return Unit.INSTANCE;
            default:
                num.getClass();
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Here $value comes before $data, the reverse of the order in the
                // SelectionModeHeader call above.
                GeneralSettingsPageKt.contextSettingsSection(this.$value, (Function1) this.$data, composer, updatedChanged2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes variant 0. Its parameter order is data then value, the reverse of the other
     * constructor.
     */
    public FloatbarSelectionContent(AppSelectionMode data, int value, int changed) {
        this.variant = 0;
        this.$data = data;
        this.$value = value;
        this.$$changed = changed;
    }
}
