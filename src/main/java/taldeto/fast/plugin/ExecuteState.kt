/*
 * Models one execution's lifecycle as a sealed set of states; Success, Failed and Canceled count
 * as finished, while Idle, Preparing, Processing and Command do not.
 */
package taldeto.fast.plugin

sealed class ExecuteState {
    data object Idle : ExecuteState()
    data object Preparing : ExecuteState()
    data object Processing : ExecuteState()
    data class Success(val response: String) : ExecuteState()
    data class Failed(val message: String) : ExecuteState()
    data class Canceled(val reason: String) : ExecuteState()
    data class Command(val command: taldeto.fast.plugin.Command)  : ExecuteState()

    val isFinished: Boolean
        get() = this is Success || this is Failed || this is Canceled
}
