/*
 * Runs local plugins and makes renamed copies of them. The copy extension rebuilds a plugin as the
 * same subtype, changing only its id and name. executeFlow returns a Flow of ExecuteState:
 * Screenshot QA plugins go straight to ScreenshotQAService, and every other plugin goes through
 * the executor from executorFor, wrapped so that analytics and recent history are recorded on
 * completion. Errors are turned into toasts and a Failed state. executeInIO collects that flow in
 * the app-wide scope, and the top-level functions only forward to these extensions.
 */
package taldeto.fast.plugin

import android.content.ActivityNotFoundException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import taldeto.android.analytics.Analytics
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.kv.RecentExecuteInfoV3
import taldeto.fast.kv.RecentExecutedManagerV3
import taldeto.fast.plugin.executor.executorFor
import taldeto.fast.plugin.executor.pluginType
import taldeto.fast.util.AppCoroutineScope

/**
 * Builds a new instance of the same subtype. Every field except id and name is carried over, and
 * both of those default to the current values, so copy(newName = "X") keeps the original pluginId.
 * The when has no else branch, so it must list every subtype, and each branch must forward any new
 * constructor field by hand.
 */
fun LocalPlugin.copy(
    newId: String = this.pluginId,
    newName: String = this.pluginName,
): LocalPlugin = when (this) {
    is LocalPlugin.OpenAppPlugin -> LocalPlugin.OpenAppPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl
    )

    is LocalPlugin.DeeplinkPlugin -> LocalPlugin.DeeplinkPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        typeIcon = this.typeIcon,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl,
        deeplink = this.deeplink,
        replacement = this.replacement,
        specifiedAppId = this.specifiedAppId
    )

    is LocalPlugin.ActionSendPlugin -> LocalPlugin.ActionSendPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl,
        specifiedComponent = this.specifiedComponent
    )

    is LocalPlugin.ProcessTextPlugin -> LocalPlugin.ProcessTextPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl,
        specifiedComponent = this.specifiedComponent
    )

    is LocalPlugin.WebhookPlugin -> LocalPlugin.WebhookPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl,
        config = this.config
    )

    is LocalPlugin.ActionPlugin -> LocalPlugin.ActionPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl,
        config = this.config
    )

    is LocalPlugin.ImageProcessPlugin -> LocalPlugin.ImageProcessPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        typeIcon = this.typeIcon,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl,
        supportedMimeTypes = supportedMimeTypes,
        inputMode = inputMode,
        specifiedComponent = specifiedComponent
    )

    is LocalPlugin.ScreenshotQAPlugin -> LocalPlugin.ScreenshotQAPlugin(
        pluginId = newId,
        pluginName = newName,
        briefName = this.briefName,
        appName = this.appName,
        appId = this.appId,
        categories = categories,
        iconUrl = iconUrl
    )
}

/**
 * The JPEG, PNG and WebP image MIME types, as a shared list.
 */
val imageMimeTypes: List<String> = listOf("image/jpeg", "image/png", "image/webp")

suspend fun LocalPlugin.executeFlow(
    input: String,
    parseSource: SOURCE
): Flow<ExecuteState> {
    // Returns the service's flow as is, so this plugin type gets none of the analytics,
    // recent-history or error handling added further down.
    if (this is LocalPlugin.ScreenshotQAPlugin) return taldeto.fast.feature.screenshotqa.ScreenshotQAService().executeFlow(input)
    // If no executor can be loaded, the error is logged and shown as a toast. The result is a flow
    // that emits a single Failed state, and no analytics event is tracked.
    val executor = try { executorFor(this) } catch (e: Exception) {
        val errorMessage = e.message ?: "Plugin executor loading failed"
        error(errorMessage, "LocalPlugin")
        showToast(getString(R.string.msg_execute_plugin_failed, errorMessage))
        return flow { emit(ExecuteState.Failed(errorMessage)) }
    }
    // Each branch smart-casts this to its subtype before calling execute. The ScreenshotQAPlugin
    // branch cannot be reached because of the early return, but it keeps the when exhaustive.
    val executeFlow = try {
        when (this) {
            is LocalPlugin.OpenAppPlugin -> executor.execute(this, input)
            is LocalPlugin.DeeplinkPlugin -> executor.execute(this, input)
            is LocalPlugin.ActionSendPlugin -> executor.execute(this, input)
            is LocalPlugin.ProcessTextPlugin -> executor.execute(this, input)
            is LocalPlugin.WebhookPlugin -> executor.execute(this, input)
            is LocalPlugin.ActionPlugin -> executor.execute(this, input)
            is LocalPlugin.ImageProcessPlugin -> executor.execute(this, input)
            is LocalPlugin.ScreenshotQAPlugin -> throw IllegalArgumentException("SCREENSHOT_QA plugin is handled directly by accessibility service")
        }
    } catch (e: Exception) {
        // This only catches exceptions thrown while the flow is being built. Errors raised while
        // it is collected are handled by catch below.
        val errorMessage = e.message ?: "Plugin execution flow setup failed"
        error(errorMessage, "LocalPlugin")
        showToast(getString(R.string.msg_execute_plugin_failed, errorMessage))
        return flow { emit(ExecuteState.Failed(errorMessage)) }
    }

    return executeFlow
        .onCompletion {
            // An empty message stands for success in the event below.
            val errorMessage = it?.message ?: ""
            val deeplinkPlugin = this@executeFlow as? LocalPlugin.DeeplinkPlugin
            // execute_input records only whether the input was empty, never the text itself. The
            // deeplink fields are empty strings for every non-deeplink plugin.
            Analytics.track(
                "execute_plugin", mapOf(
                    "execute_source" to parseSource.toString(),
                    "execute_result" to if (errorMessage.isEmpty()) "success" else "failed",
                    "execute_input" to input.isEmpty(),
                    "execute_error" to errorMessage,
                    "plugin_name" to this@executeFlow.pluginName,
                    "plugin_type" to this@executeFlow.pluginType().toString().lowercase(),
                    "plugin_deeplink" to (deeplinkPlugin?.deeplink ?: ""),
                    "plugin_replacement" to (deeplinkPlugin?.replacement ?: ""),
                )
            )

            // The entry is recorded after both success and failure. Blank input, such as "  ", is
            // never added.
            if (input.isNotBlank())
                RecentExecutedManagerV3.instance.addRecentExecute(
                    RecentExecuteInfoV3(
                        input,
                        this@executeFlow.pluginId,
                        this@executeFlow.pluginName
                    )
                )
        }
        .catch { e ->
            val errorMessage = e.message ?: "Unknown execution error from plugin"
            // Exceptions are turned into a value here, so collectors get a Failed state instead of
            // an exception. This includes exceptions thrown inside the onCompletion block above.
            error(errorMessage, "LocalPlugin")
            // Matching on the message text also catches the no-activity case when it arrives
            // wrapped in another exception type.
            if (e is ActivityNotFoundException || errorMessage.contains("No Activity found to handle Intent")) {
                showToast(getString(R.string.msg_no_app_to_execute))
            } else {
                showToast(getString(R.string.msg_execute_plugin_failed, errorMessage))
            }
            // Failed is the last state emitted, because catch stops the upstream flow.
            emit(ExecuteState.Failed(errorMessage))
        }
}

/**
 * Runs [executeFlow] in the app-wide scope and logs every emitted state.
 */
fun LocalPlugin.executeInIO(input: String, parseSource: SOURCE) {
    // Fire-and-forget: no Job is returned, so the caller cannot cancel the run or wait for it.
    // Each state, including Failed, is only written to the log.
    AppCoroutineScope.scope.launch {
        executeFlow(input, parseSource)
            .collect { info("flow: $it", "LocalPlugin") }
    }
}

/** [LocalPlugin.executeFlow] in the call form that takes the plugin as its first argument. */
@JvmName("executeFlowOf")
suspend fun executeFlow(plugin: LocalPlugin, input: String, parseSource: SOURCE): Flow<ExecuteState> =
    plugin.executeFlow(input, parseSource)

/** [LocalPlugin.executeInIO] in the call form that takes the plugin as its first argument. */
@JvmName("executeInIOOf")
fun executeInIO(plugin: LocalPlugin, input: String, parseSource: SOURCE) = plugin.executeInIO(input, parseSource)
