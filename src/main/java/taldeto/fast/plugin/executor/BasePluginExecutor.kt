package taldeto.fast.plugin.executor

import taldeto.fast.plugin.LocalPlugin

/**
 * Subclasses cast the plugin to their own subtype and fail on any other.
 */
abstract class BasePluginExecutor<T : LocalPlugin> {
    abstract fun execute(plugin: LocalPlugin, input: String): Any
}
