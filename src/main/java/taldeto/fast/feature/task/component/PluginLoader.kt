package taldeto.fast.feature.task.component

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.fast.util.StartupTrace

private suspend fun ProduceStateScope<PluginLoadResult>.loadPluginResult(pluginId: String) {
    // Loading runs on the IO dispatcher, and the produced state updates once the result is ready.
    value = withContext(Dispatchers.IO) { loadPlugin(pluginId) }
}

private fun loadPlugin(pluginId: String): PluginLoadResult = StartupTrace.measure("TaskCard:LoadPlugin") {
    // Any failure becomes a result with no icon or content, carrying the message, stack trace and
    // exception type, so the caller never sees the throw.
    runCatching {
        PluginLoader.loadPlugin(pluginId)
    }.getOrElse { throwable ->
        PluginLoadResult(
            icon = null,
            content = null,
            error = "${throwable.message}",
            stackTrace = throwable.stackTraceToString(),
            type = throwable.javaClass.simpleName,
        )
    }
}
