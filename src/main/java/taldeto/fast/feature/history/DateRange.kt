/*
 * Iterates each calendar day from start through endInclusive, one day per step.
 */
package taldeto.fast.feature.history

import java.time.LocalDate

class DateRange(val start: LocalDate, val endInclusive: LocalDate) : Iterable<LocalDate> {
    override fun iterator(): Iterator<LocalDate> = DateRangeIterator(start, endInclusive)
}
