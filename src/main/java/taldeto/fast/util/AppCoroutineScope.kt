/*
 * Holds one shared coroutine scope on Dispatchers.IO. Its SupervisorJob stops a failing child from
 * cancelling the others.
 */
package taldeto.fast.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppCoroutineScope {
    /*** CoroutineScope */
    val job = SupervisorJob()
    val scope = CoroutineScope(
        context = job + Dispatchers.IO
    )
}
