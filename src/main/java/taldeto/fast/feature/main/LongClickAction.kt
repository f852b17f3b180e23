/*
 * Wraps a long-click callback so invoking it passes the stored data.
 */
package taldeto.fast.feature.main

internal class LongClickAction(
    private val data: Any?,
    private val onLongClick: (Any?) -> Unit
) : () -> Unit {
    override fun invoke() = onLongClick(data)
}
