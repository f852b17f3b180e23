/*
 * Event dispatcher with Unit payloads, exposed as one shared instance so senders and handlers meet
 * on the same object.
 */
package taldeto.fast.feature.main

import taldeto.android.util.BaseEventDispatcher
import taldeto.android.util.BaseEventHandler

/**
 * 插件内容发生变化的调度器
 */
class PluginChangedDispatcher :
    BaseEventDispatcher<BaseEventHandler<Unit>, Unit>() {
    companion object {
        val instance = PluginChangedDispatcher()
    }
}
