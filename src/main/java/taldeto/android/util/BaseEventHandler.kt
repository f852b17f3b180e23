/*
 * Handler contract: returning true from handleEvent marks the event consumed and ends its
 * dispatch.
 */
package taldeto.android.util

interface BaseEventHandler<Event> {
    fun handleEvent(event: Any?): Boolean
}
