package taldeto.fast.plugin.executor

import kotlinx.coroutines.flow.Flow
import taldeto.fast.plugin.ExecuteState
import taldeto.fast.plugin.LocalPlugin

/**
 * Each executor runs one plugin subtype T and reports its progress as a flow of states.
 */
abstract class BasePluginExecutor<T : LocalPlugin> {
    abstract fun execute(plugin: T, input: String): Flow<ExecuteState>
}
