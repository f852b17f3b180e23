/*
 * No-argument callback bound to an LlmViewModel. Kind 0 calls cancelStreaming, and any other kind
 * clears the error state by setting its value to null. Both return Unit, and kind is fixed at
 * construction.
 */
package taldeto.fast.feature.llm.pages.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.llm.pages.LlmViewModel;

public final class ChatViewModelAction implements Function0 {
    public final int kind;
    public final LlmViewModel viewModel;

    public ChatViewModelAction(LlmViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.cancelStreaming();
                return Unit.INSTANCE;
            default:
                this.viewModel.getError().setValue(null);
                return Unit.INSTANCE;
        }
    }
}
