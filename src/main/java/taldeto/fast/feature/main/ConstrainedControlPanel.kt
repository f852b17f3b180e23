/*
 * Constraint block, usable as a ConstrainScope lambda, that stretches a composable across the
 * parent and places it above the given control panel.
 */
package taldeto.fast.feature.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainedControlPanel(
    private val controlPanel: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(innerScope: ConstrainScope) {
        innerScope.top.linkTo(innerScope.parent.top)
        innerScope.start.linkTo(innerScope.parent.start)
        innerScope.end.linkTo(innerScope.parent.end)
        // The bottom ends at the panel's top rather than at the parent's bottom, so the panel's
        // own area stays below this content.
        innerScope.bottom.linkTo(controlPanel.top)
        innerScope.width = Dimension.fillToConstraints
    }

}
