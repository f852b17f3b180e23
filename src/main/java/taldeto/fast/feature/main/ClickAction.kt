/*
 * Wraps a click callback so invoking it passes the stored data.
 */
package taldeto.fast.feature.main

internal class ClickAction(
    private val data: Any?,
    private val onClick: (Any?) -> Unit
) : () -> Unit {
    override fun invoke() = onClick(data)
}
