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
    // Any failure becomes a result with no plugin and no icon, so the caller never sees the throw.
    runCatching {
        PluginLoadAction(pluginId, -1).invoke() as PluginLoadResult
    }.getOrElse {
        PluginLoadResult(
            icon = null,
            plugin = null,
        )
    }
}
