/*
 * Drives a MeViewModel's logout dialog and loading state from one no-argument callback, with kind
 * picking the step. Kind 0 hides the logout dialog and kind 1 calls logout with false. Kind 2
 * clears the loading flag, and any other value shows the dialog. Every branch acts on the same
 * view model and returns Unit.
 */
package taldeto.fast.feature.settings.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.settings.LogoutDialogStatus;
import taldeto.fast.feature.settings.MeViewModel;

public final class SettingsMeAction implements Function0 {
    public final int kind;
    public final MeViewModel viewModel;

    public SettingsMeAction(MeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.logoutStatusState.setValue(LogoutDialogStatus.HIDE);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.logout(false);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.loadingState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.viewModel.logoutStatusState.setValue(LogoutDialogStatus.SHOW);
                return Unit.INSTANCE;
        }
    }
}
