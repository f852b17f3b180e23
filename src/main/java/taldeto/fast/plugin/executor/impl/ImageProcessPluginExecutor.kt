/*
 * Shares one image with the plugin's app. The input string is parsed as a URI, its MIME type is
 * looked up through the content resolver, and that type is checked against the plugin's supported
 * list. The URI is then sent with an ACTION_SEND intent that carries a read grant. Exactly one
 * state is emitted: Failed, with a toast, for an unparsable URI, an unsupported type or any
 * exception while launching; otherwise Success once startActivity returns.
 */
package taldeto.fast.plugin.executor.impl

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.BasePluginExecutor

object ImageProcessPluginExecutor : BasePluginExecutor<LocalPlugin.ImageProcessPlugin>() {
    override fun execute(plugin: LocalPlugin.ImageProcessPlugin, input: String): Flow<ExecuteState> = flow {
        // Prefer the foreground activity, fall back to the application context
        val contextWrapper = ActivityMonitor.currentActivityRef.get() ?: ContextUtil.application
        // A parse exception and a result equal to Uri.EMPTY both count as an invalid URI.
        val inputUri = runCatching {
            Uri.parse(input)
        }.getOrNull()?.takeIf { it != Uri.EMPTY }

        if (inputUri == null) {
            val message = "Invalid image uri"
            showToast(getString2(R.string.process_text_toast_failed, message))
            emit(ExecuteState.Failed(message))
            return@flow
        }

        val resolverMimeType = contextWrapper.contentResolver.getType(inputUri)
            ?.takeIf { it.isNotEmpty() } ?: "image/*"

        val supported = resolverMimeType == "image/*" || plugin.supportedMimeTypes.any {
            resolverMimeType.equals(it, ignoreCase = true)
        }

        if (!supported) {
            error("Mime type not supported: $resolverMimeType", "ImageProcessExecutor")
            val message = "Unsupported mime type"
            showToast(getString2(R.string.process_text_toast_failed, message))
            emit(ExecuteState.Failed(message))
            return@flow
        }

        try {
            // Read access is granted to the target package directly, as well as through the flag
            // on the intent.
            contextWrapper.grantUriPermission(
                plugin.appId,
                inputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = resolverMimeType
                `package` = plugin.appId
                putExtra(Intent.EXTRA_STREAM, inputUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Without a specified component, the package restriction leaves the system to
                // choose among that app's ACTION_SEND activities.
                plugin.specifiedComponent?.let { component = ComponentName(plugin.appId, it) }
            }

            // A non-Activity context can only start an activity in a new task; without this flag,
            // startActivity throws, and that exception lands in the catch below.
            if (contextWrapper !is Activity) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            contextWrapper.startActivity(shareIntent)

            info(
                "Execute success! (image_process): plugin=${plugin.pluginName}, uri=$inputUri",
                "ImageProcessExecutor"
            )
        } catch (throwable: Throwable) {
            error(
                "Failed to execute image process plugin: ${throwable.message}",
                "ImageProcessExecutor"
            )
            // The message prefers the localized text, then the raw message, then a fixed fallback.
            val message = throwable.localizedMessage ?: throwable.message ?: "Unknown error"
            showToast(getString2(R.string.process_text_toast_failed, message))
            emit(ExecuteState.Failed(message))
            // Returning here keeps Success from being emitted after Failed.
            return@flow
        }
        emit(ExecuteState.Success("Execute success!"))
    }
}
