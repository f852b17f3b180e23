/*
 * Walks forward one day at a time from start, yielding each date up to and including end; a start
 * after end yields nothing.
 */
package taldeto.fast.feature.history

import java.time.LocalDate

class DateRangeIterator(start: LocalDate, private val end: LocalDate) : Iterator<LocalDate> {
    private var current = start
    override fun hasNext(): Boolean = !current.isAfter(end)
    override fun next(): LocalDate {
        val result = current
        current = current.nextDay()
        return result
    }
}

private fun LocalDate.nextDay(): LocalDate = plusDays(1)
