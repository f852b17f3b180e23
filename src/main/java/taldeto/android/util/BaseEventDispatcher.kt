/*
 * Passes each dispatched event to registered handlers in registration order until one returns
 * true, and keeps events that no handler accepts in pendingEvents. A newly added handler is first
 * offered every kept event, and the ones it accepts are removed, so an event dispatched before its
 * handler existed is still delivered later. All three methods synchronize on the dispatcher
 * instance, which serializes them and the handleEvent calls they make.
 */
package taldeto.android.util

import taldeto.android.logger.info
import taldeto.android.logger.warn

abstract class BaseEventDispatcher<
        Handler : BaseEventHandler<Event>,
        Event
        > {

    @JvmField
    val handlers = ArrayList<BaseEventHandler<Event>>()

    @JvmField
    val pendingEvents = ArrayList<Any?>() // 存储未处理的事件

    @Synchronized
    fun addHandler(handler: BaseEventHandler<Event>) {
        // Iterating a toList() copy lets accepted events be removed from pendingEvents during the
        // loop without a ConcurrentModificationException.
        info(
            "addHandler: $handler",
            tags = arrayOf("EventDispatcher")
        )
        // 当有新的处理器注册时，检查哪些事件原本没有处理器
        pendingEvents.toList().forEach { eventObject ->
            info(
                "addHandler: find unhandled events $eventObject, start handle with this handler...",
                tags = arrayOf("EventDispatcher")
            )
            if (handler.handleEvent(eventObject)) {
                info(
                    "addHandler: handle success, remove from wait list",
                    tags = arrayOf("EventDispatcher")
                )
                pendingEvents.remove(eventObject) // 已处理的事件从未处理列表中移除
            } else {
                info(
                    "addHandler: handle failed, keep in wait list",
                    tags = arrayOf("EventDispatcher")
                )
            }
        }

        // This check runs after the replay, so re-adding a registered handler still offers it the
        // pending events, but it is not listed twice.
        if(handlers.contains(handler)) {
            info(
                "addHandler: handler already exists, ignore",
                tags = arrayOf("EventDispatcher")
            )
            return
        }

        handlers += handler
    }


    @Synchronized
    fun removeHandler(handler: BaseEventHandler<Event>) {
        handlers -= handler
    }

    @Synchronized
    fun dispatchEvent(event: Any?) {
        info("dispatchEvent: $event", tags = arrayOf("EventDispatcher"))
        // The first true return exits the whole method, so later handlers never see the event and
        // it is not kept.
        handlers.forEach { handler ->
            if (handler.handleEvent(event)) {
                return
            }
        }
        pendingEvents.add(event) // 将事件标记为未处理过
        warn(
            "handle: no handler can handle this event, add to wait list",
            tags = arrayOf("EventDispatcher")
        )
    }
}
