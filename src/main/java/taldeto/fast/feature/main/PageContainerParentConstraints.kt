/*
 * Constrains a composable to span the parent's full width and the space above a given reference.
 */
package taldeto.fast.feature.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PageContainerParentConstraints(parentRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    private val parentRef = parentRef

    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(anchor = p1.parent.top)
        p1.start.linkTo(anchor = p1.parent.start)
        p1.end.linkTo(anchor = p1.parent.end)
        p1.bottom.linkTo(anchor = parentRef.top)
        // fillToConstraints makes the height run exactly from the parent's top to the reference's
        // top, because bottom is linked to the reference instead of the parent.
        p1.height = Dimension.fillToConstraints
    }
}
