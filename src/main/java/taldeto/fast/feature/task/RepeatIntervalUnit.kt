/*
 * Serializable interval units; renaming a constant changes its encoded form and breaks matching by
 * name.
 */
package taldeto.fast.feature.task

import kotlinx.serialization.Serializable

/**
 * Unit of a repeating task's interval; the edit card and the parsed tasks match it by name.
 */
@Serializable
enum class RepeatIntervalUnit {
    DAY,
    WEEK,
    MONTH,
    YEAR,
}
