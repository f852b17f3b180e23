package taldeto.fast.feature.llm.pages.providers;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import taldeto.fast.feature.llm.provider.LlmProviderConfig;

/**
 * Callback that loads models for a provider; all three kind values run the identical call, so kind
 * has no effect on the outcome.
 */
public final class ProviderDetailAction implements Function0<Unit> {
    public final int kind;
    public final boolean isEnabled;
    public final CoroutineScope scope;
    public final LlmProviderConfig config;
    public final MutableState dialogState;
    public final MutableState editState;
    public final MutableState enabledState;

    public ProviderDetailAction(boolean isEnabled, CoroutineScope scope, LlmProviderConfig config, MutableState dialogState, MutableState editState, MutableState enabledState, int kind) {
        this.kind = kind;
        this.isEnabled = isEnabled;
        this.scope = scope;
        this.config = config;
        this.dialogState = dialogState;
        this.editState = editState;
        this.enabledState = enabledState;
    }

    @Override
    public final Unit invoke() {
        // The enabled flag and config are read when the callback runs and are fixed from
        // construction, so a later change needs a new instance.
        boolean isEnabled = this.isEnabled;
        LlmProviderConfig config = this.config;
        switch (this.kind) {
            case 0:
                // The three mutable states are handed over together so loadModels can update the
                // dialog, edit and enabled state from the given scope.
                ProviderDetailPageKt.loadModels(isEnabled, this.scope, config, this.dialogState, this.editState, this.enabledState);
                return Unit.INSTANCE;
            case 1:
                ProviderDetailPageKt.loadModels(isEnabled, this.scope, config, this.dialogState, this.editState, this.enabledState);
                return Unit.INSTANCE;
            default:
                ProviderDetailPageKt.loadModels(isEnabled, this.scope, config, this.dialogState, this.editState, this.enabledState);
                return Unit.INSTANCE;
        }
    }
}
