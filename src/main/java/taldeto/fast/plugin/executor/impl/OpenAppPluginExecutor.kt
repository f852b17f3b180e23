package taldeto.fast.plugin.executor.impl

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.ext.Callback
import taldeto.fast.ext.launchApp
import taldeto.fast.ext.sendAndClose
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.BasePluginExecutor

object OpenAppPluginExecutor : BasePluginExecutor<LocalPlugin.OpenAppPlugin>() {
    /**
     * channelFlow is used because launchApp reports through callbacks; trySend lets those
     * callbacks emit without suspending.
     */
    override fun execute(plugin: LocalPlugin.OpenAppPlugin, input: String): Flow<ExecuteState> = channelFlow {
        plugin.appId.launchApp(object : Callback {
            override fun onSuccess() {
                val successMessage = "Execute Success!"
                info(
                    "execute success (open_app): plugin=${plugin.pluginName}, appId=${plugin.appId}",
                    "OpenAppPluginExecutor"
                )
                // The one state ends the run, so the flow completes and the run is recorded;
                // the state is dropped quietly if the collector has already cancelled.
                sendAndClose(ExecuteState.Success(successMessage))
            }

            override fun onFailure() {
                error(
                    "execute failed (open_app): plugin=${plugin.pluginName}, appId=${plugin.appId}",
                    "OpenAppPluginExecutor"
                )
                val toastMessage = ContextUtil.application.getString(R.string.open_app_plugin_falied)
                showToast(toastMessage)
                val errorMessage = "Failed to open app: ${plugin.appId}"
                sendAndClose(ExecuteState.Failed(errorMessage))
            }
        })
        // Keeps the flow open until a callback has sent its state and closed the channel.
        awaitClose { }
    }
}
