/*
 * Callback that sets the loading state of a PluginPageCustomizeViewModel. Kind 0 writes false, any
 * other kind writes true, and each returns Unit. It never reads the current value, so repeated
 * calls on one instance keep writing the same value.
 */
package taldeto.fast.feature.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;

public final class PluginCustomizeToggle implements Function0 {
    public final int kind;
    public final PluginPageCustomizeViewModel viewModel;

    public PluginCustomizeToggle(PluginPageCustomizeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PluginPageCustomizeViewModel pluginPageCustomizeViewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                float itemSize = PageContainerKt.getItemSize();
                pluginPageCustomizeViewModel.getLoading().setValue(Boolean.FALSE);
                return unit;
            default:
                float itemSize2 = PageContainerKt.getItemSize();
                pluginPageCustomizeViewModel.getLoading().setValue(Boolean.TRUE);
                return unit;
        }
    }
}
