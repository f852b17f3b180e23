/*
 * Logs and traces startup milestones measured from the process start time, using the
 * elapsedRealtime clock. logSection emits an empty trace section as a marker plus a log line.
 * measure wraps a block in a trace section and logs its cost even when the block throws.
 */
package taldeto.fast.util

import android.os.Process
import android.os.SystemClock
import android.os.Trace
import taldeto.android.logger.info

internal object StartupTrace {
    /**
     * Published so the inline measure, expanded in callers, can read it.
     */
    @PublishedApi
    internal val startElapsedMillis: Long = Process.getStartElapsedRealtime()

    fun logSection(name: String) {
        Trace.beginSection(name)
        Trace.endSection()
        info("$name @${SystemClock.elapsedRealtime() - startElapsedMillis}ms", "StartupTrace")
    }

    inline fun <T> measure(name: String, block: () -> T): T {
        val startElapsedMillis = startElapsedMillis
        Trace.beginSection(name)
        val start = SystemClock.elapsedRealtime()
        return try {
            block()
        } finally {
            val costMillis = SystemClock.elapsedRealtime() - start
            Trace.endSection()
            info("$name cost=${costMillis}ms @${SystemClock.elapsedRealtime() - startElapsedMillis}ms", "StartupTrace")
        }
    }
}
