/*
 * An action that reads the selected-config list from a Compose MutableState and takes the
 * FloatingBarConfig that CollectionsKt.B returns for it. It stores that config in the view model's
 * mutableEditingToolbar, then passes the "plugin-selector" route to NavController.a.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel;
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig;

public final class ConfigSaveAction implements Function0 {
    public final int variant;
    public final NavController $navController;
    public final FloatbarManageViewModel $viewModel;
    /**
     * The list is read when the action runs, not when it is built. So the action always sees the
     * selection as it stands at the click.
     */
    public final MutableState $selectedList$delegate;

    public ConfigSaveAction(FloatbarManageViewModel floatbarManageViewModel, NavController navController, MutableState selectedList, int variant) {
        this.variant = variant;
        this.$viewModel = floatbarManageViewModel;
        this.$navController = navController;
        this.$selectedList$delegate = selectedList;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                FloatbarManageViewModel floatbarManageViewModel = this.$viewModel;
                List list = (List) this.$selectedList$delegate.getValue();
                FloatingBarConfig floatingBarConfig = (FloatingBarConfig) CollectionsKt.B(list);
                // The editing toolbar is written before the route call, so the value is already
                // set by the time a receives the route.
                floatbarManageViewModel.mutableEditingToolbar.setValue(floatingBarConfig);
                NavController.a(this.$navController, "plugin-selector");
                return Unit.INSTANCE;
            // Every variant other than 0 repeats exactly the steps of case 0.
            default:
                FloatbarManageViewModel floatbarManageViewModel2 = this.$viewModel;
                List list2 = (List) this.$selectedList$delegate.getValue();
                FloatingBarConfig floatingBarConfig2 = (FloatingBarConfig) CollectionsKt.B(list2);
                floatbarManageViewModel2.mutableEditingToolbar.setValue(floatingBarConfig2);
                NavController.a(this.$navController, "plugin-selector");
                return Unit.INSTANCE;
        }
    }
}
