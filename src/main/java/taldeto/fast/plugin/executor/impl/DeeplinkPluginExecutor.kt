/*
 * Opens a deeplink plugin's URI with ACTION_VIEW. When the plugin has a replacement token, the
 * encoded input is spliced into the link first. Once the activity starts, one Success state is
 * emitted.
 */
package taldeto.fast.plugin.executor.impl

import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import taldeto.android.logger.info
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil
import taldeto.fast.bean.withSplitScreenFlag
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.BasePluginExecutor

object DeeplinkPluginExecutor : BasePluginExecutor<LocalPlugin.DeeplinkPlugin>() {

    override fun execute(plugin: LocalPlugin.DeeplinkPlugin, input: String): Flow<ExecuteState> {
        return flow {
            // With no replacement token, the link is used as stored and the input appears only in
            // the log.
            val uri = if (plugin.replacement.isEmpty()) {
                plugin.deeplink.toUri()
            } else {
                plugin.deeplink.replace(plugin.replacement, Uri.encode(input)).toUri()
            }
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                flags = withSplitScreenFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Without specifiedAppId, any installed app that handles the URI may open it.
                plugin.specifiedAppId?.let { setPackage(it) }
            }
            // Without an activity of this app (the floatbar over another app) the application starts it.
            (ActivityMonitor.activityRef.get() ?: ContextUtil.application).startActivity(intent)
            info(
                "execute success (deeplink): plugin=${plugin.pluginName}, uri=$uri, input=$input",
                "DeeplinkPluginExecutor",
            )
            // Reached only if startActivity returned normally. A failure to resolve the link
            // surfaces as an exception from the flow, not as a state.
            emit(ExecuteState.Success("Execute success!"))
        }
    }
}
