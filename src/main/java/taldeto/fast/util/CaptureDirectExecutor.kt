/*
 * Runs each submitted task right away on the thread that calls execute.
 */
package taldeto.fast.util

import java.util.concurrent.Executor

internal object CaptureDirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
