/*
 * Serializable notification outcomes of a task; renaming a constant changes its stored name.
 */
package taldeto.fast.feature.task

import kotlinx.serialization.Serializable

/**
 * Whether the alarm's notification of a task was posted; stored by name in ExecuteInfo.
 */
@Serializable
enum class NotifyState {
    NOT_YET,
    NOTIFIED,
    FAILED_NO_PERMISSION,
}
