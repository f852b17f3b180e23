/*
 * Runs an action plugin by starting its stored intent and emitting one Success. A plugin with no
 * intent emits one Failed instead.
 */
package taldeto.fast.plugin.executor.impl

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import taldeto.android.logger.info
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.BasePluginExecutor

object ActionPluginExecutor : BasePluginExecutor<LocalPlugin.ActionPlugin>() {

    /**
     * Nothing happens until the flow is collected, and each collection starts the activity again.
     */
    override fun execute(plugin: LocalPlugin.ActionPlugin, input: String): Flow<ExecuteState> {
        return flow {
            // A current activity receives the stored intent unchanged. The application context
            // gets a copy with NEW_TASK added, so the plugin's own intent keeps its flags.
            val intent = plugin.intent
            if (intent == null) {
                emit(ExecuteState.Failed("Invalid config"))
            } else {
                // With no current activity the application context starts it in a new task.
                ActivityMonitor.activityRef.get()?.startActivity(intent)
                    ?: ContextUtil.application.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // Logging and the Success state come only after startActivity returns. An
                // exception from it, such as ActivityNotFoundException, propagates through the
                // flow rather than becoming Failed.
                info(
                    "Execute success! (ActionPlugin): plugin=${plugin.pluginName}, input=$input",
                    "ActionPluginExecutor",
                )
                emit(ExecuteState.Success("Execute success!"))
            }
        }
    }
}
