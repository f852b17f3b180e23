/*
 * Sends the input text to a target app through an ACTION_SEND plain-text intent and emits a single
 * Success state. The intent is started from the current activity if there is one, otherwise from
 * the application.
 */
package taldeto.fast.plugin.executor.impl

import android.content.ComponentName
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import taldeto.android.logger.info
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil
import taldeto.fast.bean.withSplitScreenFlag
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.BasePluginExecutor

object ActionSendPluginExecutor : BasePluginExecutor<LocalPlugin.ActionSendPlugin>() {

    override fun execute(plugin: LocalPlugin.ActionSendPlugin, input: String): Flow<ExecuteState> {
        return flow {
            // A fresh intent is built on every collection, so repeated runs never share extras or
            // flags.
            val intent = Intent(Intent.ACTION_SEND).apply {
                setPackage(plugin.appId)
                // The new-task and clear-top flags pass through withSplitScreenFlag before they
                // are assigned, replacing any flags set earlier.
                flags = withSplitScreenFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, input)
                // With specifiedComponent set, the intent targets that exact activity class inside
                // appId. Without it, setPackage still limits the handlers to that app.
                plugin.specifiedComponent?.let { setComponent(ComponentName(plugin.appId, it)) }
            }
            // Without a current activity the application context starts it (NEW_TASK is set).
            (ActivityMonitor.activityRef.get() ?: ContextUtil.application).startActivity(intent)
            info(
                "Execute success! (action_send): plugin=${plugin.pluginName}, input=$input",
                "ActionSendPluginExecutor",
            )
            // This state is emitted only when startActivity did not throw. The executor never
            // produces a Failed state.
            emit(ExecuteState.Success("Execute success!"))
        }
    }
}
