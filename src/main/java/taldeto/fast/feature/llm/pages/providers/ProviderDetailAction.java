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
    public final boolean isConfigured;
    public final CoroutineScope scope;
    public final LlmProviderConfig config;
    public final MutableState isLoadingModels;
    public final MutableState modelsError;
    public final MutableState models;

    public ProviderDetailAction(boolean isConfigured, CoroutineScope scope, LlmProviderConfig config, MutableState isLoadingModels, MutableState modelsError, MutableState models, int kind) {
        this.kind = kind;
        this.isConfigured = isConfigured;
        this.scope = scope;
        this.config = config;
        this.isLoadingModels = isLoadingModels;
        this.modelsError = modelsError;
        this.models = models;
    }

    @Override
    public final Unit invoke() {
        // The configured flag and config are read when the callback runs and are fixed from
        // construction, so a later change needs a new instance.
        boolean isConfigured = this.isConfigured;
        LlmProviderConfig config = this.config;
        switch (this.kind) {
            case 0:
                // The three mutable states are handed over together so loadModels can update the
                // loading, error and models state from the given scope.
                ProviderDetailPageKt.loadModels(isConfigured, this.scope, config, this.isLoadingModels, this.modelsError, this.models);
                return Unit.INSTANCE;
            case 1:
                ProviderDetailPageKt.loadModels(isConfigured, this.scope, config, this.isLoadingModels, this.modelsError, this.models);
                return Unit.INSTANCE;
            default:
                ProviderDetailPageKt.loadModels(isConfigured, this.scope, config, this.isLoadingModels, this.modelsError, this.models);
                return Unit.INSTANCE;
        }
    }
}
