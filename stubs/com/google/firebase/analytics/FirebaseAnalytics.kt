// Stand-in for Firebase Analytics (firebase-analytics), which is not taken from the registry:
// nothing is sent anywhere; logged events are kept in memory (the most recent ones) so they can be
// inspected.
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    /** An event as it was logged: its name and parameters (defaults merged in). */
    data class LoggedEvent(val name: String, val params: Bundle)

    @Volatile
    var collectionEnabled = true
        private set

    private var defaultParams = Bundle()

    /** The most recent logged events, oldest first, at most [MAX_EVENTS]. */
    val events = ArrayDeque<LoggedEvent>()

    /**
     * This stub keeps any event name, while Firebase Analytics drops events whose names are
     * reserved or too long.
     */
    fun logEvent(name: String, params: Bundle?) = synchronized(this) {
        if (!collectionEnabled) return@synchronized
        val all = Bundle(defaultParams).apply { params?.let { putAll(it) } }
        events.addLast(LoggedEvent(name, all))
        while (events.size > MAX_EVENTS) events.removeFirst()
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setDefaultEventParameters(parameters: Bundle?) = synchronized(this) {
        defaultParams = Bundle(parameters ?: Bundle())
    }

    companion object {
        const val MAX_EVENTS = 100

        internal val instance by lazy { FirebaseAnalytics() }
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
