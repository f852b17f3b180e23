package taldeto.fast.plugin.executor.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.plugin.Command
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.BasePluginExecutor

object WebhookPluginExecutor : BasePluginExecutor<LocalPlugin.WebhookPlugin>() {
    override fun execute(plugin: LocalPlugin.WebhookPlugin, input: String): Flow<ExecuteState> = flow {
        when {
            // Unfilled fixed parameters give Failed and then GO_EDIT_PLUGIN, so the collector can
            // open the editor after reporting the error.
            !plugin.isFixedParamsFilled() -> {
                emit(ExecuteState.Failed(getString2(R.string.ft_fixed_param_not_filled_error_msg)))
                emit(ExecuteState.Command(Command.GO_EDIT_PLUGIN))
            }

            else -> {
                val config = plugin.webhookConfiguration
                if (config == null) {
                    emit(ExecuteState.Failed("Webhook config not found!"))
                    return@flow
                }

                // The whole input is sent under the single "input" key; an empty input is still
                // sent.
                val requestBody = mapOf("input" to input)
                // Every state from the client is forwarded in order, so this flow ends when the
                // request flow ends.
                client.sendRequest(config, requestBody).collect { state ->
                    emit(state)
                }
            }
        }
    }
}
