/*
 * Two update actions on the UpdateViewModel state, which holds the latest CheckUpdateResponse or
 * null. Kind 0 clears the state unless the response demands a forced update. Any other kind opens
 * the download link and then clears the state whatever the response says. Both clear it with a
 * compare-and-set loop.
 */
package taldeto.fast.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

import proto.update.v1.Service;

import taldeto.android.util.WebUtilKt;
import taldeto.fast.feature.update.UpdateViewModel;

public final class UpdateCheckAction implements Function0 {
    public final int kind;
    public final UpdateViewModel viewModel;

    public UpdateCheckAction(UpdateViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Dismisses the pending update unless it is mandatory
                MutableStateFlow state = this.viewModel.getState();
                Service.CheckUpdateResponse response = (Service.CheckUpdateResponse) state.getValue();
                // A null state also counts as dismissible. When forceUpdate is true, the state is
                // left as it is and nothing happens.
                if (response == null || !response.getForceUpdate()) {
                    Object current;
                    // Rereads and retries compareAndSet until it succeeds, so the state ends as
                    // null even if another writer changes it between the read and the swap.
                    do {
                        current = state.getValue();
                    } while (!state.compareAndSet(current, null));
                }
                return Unit.INSTANCE;
            }
            default: {
                UpdateViewModel updateViewModel = this.viewModel;
                // Fails on a null view model before the link is opened.
                updateViewModel.getClass();
                WebUtilKt.openUrl("https://downloads.example?download=true");
                MutableStateFlow state = updateViewModel.getState();
                Object current;
                do {
                    current = state.getValue();
                } while (!state.compareAndSet(current, null));
                return Unit.INSTANCE;
            }
        }
    }
}
