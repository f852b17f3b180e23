/*
 * Two constants, one for each sort direction of the Task tab's list.
 */
package taldeto.fast.feature.task

/**
 * Order of the Task tab's list by start time.
 */
enum class TaskSortOrder {
    NEWEST_FIRST,
    OLDEST_FIRST,
}
