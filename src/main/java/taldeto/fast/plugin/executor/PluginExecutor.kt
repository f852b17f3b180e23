/*
 * Maps a plugin to the singleton that runs it, in two steps. pluginType() classifies the plugin by
 * its subclass, and executor() turns that type into an executor. executorFor widens the result so
 * callers can pass the plugin straight to execute. Screenshot QA plugins have no executor and make
 * both executor() and executorFor throw.
 */
package taldeto.fast.plugin.executor

import taldeto.fast.bean.PluginType
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executor.impl.ActionPluginExecutor
import taldeto.fast.plugin.executor.impl.ActionSendPluginExecutor
import taldeto.fast.plugin.executor.impl.DeeplinkPluginExecutor
import taldeto.fast.plugin.executor.impl.ImageProcessPluginExecutor
import taldeto.fast.plugin.executor.impl.OpenAppPluginExecutor
import taldeto.fast.plugin.executor.impl.ProcessTextPluginExecutor
import taldeto.fast.plugin.executor.impl.WebhookPluginExecutor

/**
 * The when has no else, so a new PluginType value will not compile until it gets a branch here.
 */
fun LocalPlugin.executor(): BasePluginExecutor<*> = when (pluginType()) {
    PluginType.OPEN_APP -> OpenAppPluginExecutor
    PluginType.DEEPLINK -> DeeplinkPluginExecutor
    PluginType.ACTION -> ActionPluginExecutor
    PluginType.ACTION_SEND -> ActionSendPluginExecutor
    PluginType.PROCESS_TEXT -> ProcessTextPluginExecutor
    PluginType.WEBHOOK -> WebhookPluginExecutor
    PluginType.IMAGE_PROCESS -> ImageProcessPluginExecutor
    // Callers must send screenshot QA plugins down their own path before asking for an executor.
    PluginType.SCREENSHOT_QA ->
        throw IllegalArgumentException("SCREENSHOT_QA plugin is handled directly by accessibility service")
    // Legacy v1 types; pluginType() never yields them.
    PluginType.CUSTOM_ACTION, PluginType.WEB_CHOOSE, PluginType.READ_DOC, PluginType.MEDIA_DOWNLOAD ->
        throw IllegalArgumentException("Legacy plugin type ${pluginType()} has no executor")
}

/**
 * The executor for [plugin], typed so that it accepts the plugin itself: executor() picks it by
 * the plugin's own type, so the cast always matches.
 */
@Suppress("UNCHECKED_CAST")
fun executorFor(plugin: LocalPlugin): BasePluginExecutor<LocalPlugin> = plugin.executor() as BasePluginExecutor<LocalPlugin>

/**
 * The when has no else branch, so each new LocalPlugin subclass needs a mapping here before the
 * code compiles.
 */
fun LocalPlugin.pluginType(): PluginType = when (this) {
    is LocalPlugin.OpenAppPlugin -> PluginType.OPEN_APP
    is LocalPlugin.DeeplinkPlugin -> PluginType.DEEPLINK
    is LocalPlugin.ActionSendPlugin -> PluginType.ACTION_SEND
    is LocalPlugin.ProcessTextPlugin -> PluginType.PROCESS_TEXT
    is LocalPlugin.WebhookPlugin -> PluginType.WEBHOOK
    is LocalPlugin.ActionPlugin -> PluginType.ACTION
    is LocalPlugin.ImageProcessPlugin -> PluginType.IMAGE_PROCESS
    is LocalPlugin.ScreenshotQAPlugin -> PluginType.SCREENSHOT_QA
}
