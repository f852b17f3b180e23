/*
 * Captures every argument of an AppSelectorTopBar call so the top bar can be drawn again by
 * invoking this object with a Composer. Those arguments are the selection mode, the two counts,
 * five callbacks and the enabled flag.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode;

public final class AppSelectorPageContent implements Function2 {
    /**
     * Forwarded unchanged right after the selection mode, followed by $totalCount. No range is
     * applied to either count here.
     */
    public final int $selectedCount;
    public final int $totalCount;
    public final boolean $enabled;
    public final Function0 $onBack;
    public final Function0 $onConfirm;
    public final Function1 $onSelect;
    public final Function0 $onSelectAll;
    public final Function1 $onToggle;
    public final AppSelectionMode $selectionMode;
    /**
     * Flags from the original call. They are ORed with 1 and passed through updateChangedFlags on
     * each invoke.
     */
    public final int $$changed;

    public AppSelectorPageContent(AppSelectionMode selectionMode, int selectedCount, int totalCount, Function1 onSelect, Function0 onBack, Function0 onConfirm, Function0 onSelectAll, boolean enabled, Function1 onToggle, int changed) {
        this.$selectionMode = selectionMode;
        this.$selectedCount = selectedCount;
        this.$totalCount = totalCount;
        this.$onSelect = onSelect;
        this.$onBack = onBack;
        this.$onConfirm = onConfirm;
        this.$onSelectAll = onSelectAll;
        this.$enabled = enabled;
        this.$onToggle = onToggle;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument was unboxed just above, so null would throw, and its value is
        // otherwise unused.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The order must match AppSelectorTopBar's parameters: onSelect comes before onBack,
        // onConfirm and onSelectAll, and onToggle comes after enabled.
        AppSelectorPageKt.AppSelectorTopBar(this.$selectionMode, this.$selectedCount, this.$totalCount, this.$onSelect, this.$onBack, this.$onConfirm, this.$onSelectAll, this.$enabled, this.$onToggle, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
