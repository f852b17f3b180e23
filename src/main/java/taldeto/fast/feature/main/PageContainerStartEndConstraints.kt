/*
 * Places a composable across the parent's width, below startRef and above endRef.
 */
package taldeto.fast.feature.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PageContainerStartEndConstraints(startRef: ConstrainedLayoutReference, endRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    private val startRef = startRef
    private val endRef = endRef

    override fun invoke(p1: ConstrainScope) {
        // No height is set, so the item keeps its own height and ConstraintLayout centers it in
        // that vertical gap instead of stretching it.
        p1.top.linkTo(anchor = startRef.bottom)
        p1.bottom.linkTo(anchor = endRef.top)
        p1.start.linkTo(anchor = p1.parent.start)
        p1.end.linkTo(anchor = p1.parent.end)
    }
}
