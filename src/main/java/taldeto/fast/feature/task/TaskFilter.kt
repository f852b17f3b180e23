/*
 * Task tab filter choices: every task, the pending ones, or the completed ones.
 */
package taldeto.fast.feature.task

/**
 * Which tasks the Task tab lists.
 */
enum class TaskFilter {
    ALL,
    PENDING,
    COMPLETED,
}
