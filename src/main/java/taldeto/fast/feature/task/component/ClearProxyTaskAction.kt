/*
 * Clears the view model's proxy task when invoked, acting as a zero-argument function reference
 * whose bound receiver must be a TaskViewModel.
 */
package taldeto.fast.feature.task.component

import kotlin.jvm.internal.FunctionReferenceImpl

import taldeto.fast.feature.task.TaskViewModel

internal class ClearProxyTaskAction(
    arity: Int,
    receiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {
    override fun invoke() {
        (receiver as TaskViewModel).proxyTask.value = null
    }
}
