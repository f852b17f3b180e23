/*
 * Hands the input text to the plugin's app with ACTION_PROCESS_TEXT. The intent is limited to the
 * app's package, or to one named activity when the plugin specifies it. A single Success is
 * emitted once startActivity returns; an exception from startActivity is not caught here and
 * reaches the collector instead.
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

object ProcessTextPluginExecutor : BasePluginExecutor<LocalPlugin.ProcessTextPlugin>() {
    override fun execute(
        plugin: LocalPlugin.ProcessTextPlugin,
        input: String
    ): Flow<ExecuteState> = flow {
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).apply {
            `package` = plugin.appId
            // Flags are assigned rather than added; NEW_TASK is needed because the application
            // context may be the one that starts the intent.
            flags = withSplitScreenFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            type = "text/plain"
            putExtra(Intent.EXTRA_PROCESS_TEXT, input)
            plugin.specifiedComponent?.let {
                component = ComponentName(plugin.appId, it)
            }
        }

        // With no foreground activity the application context starts it (NEW_TASK is set).
        (ActivityMonitor.currentActivityRef.get() ?: ContextUtil.application).startActivity(intent)

        info(
            "execute success (process_text): plugin=${plugin.pluginName}, input=$input",
            "ProcessTextPluginExecutor"
        )

        emit(ExecuteState.Success("Execute success!"))
    }
}
