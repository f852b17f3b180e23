/*
 * Shared callback that accepts any argument, ignores it and returns Unit.
 */
package taldeto.fast.feature.main

internal object ControlPanelItemNoOp : (Any?) -> Unit {
    override fun invoke(p: Any?) = Unit
}
