/*
 * Defines the closed set of gesture events. Only Dragging carries data: the pointer offset and
 * whether releasing now would cancel.
 */
package taldeto.fast.feature.main.component

import androidx.compose.ui.geometry.Offset

// 手势事件（状态驱动 UI）
sealed class GestureEvent {
    /**
     * Start, Finish and Cancel are plain classes rather than objects, so two instances never
     * compare equal; match them with `is`.
     */
    class Start : GestureEvent()
    data class Dragging(val offset: Offset, val willCancel: Boolean) : GestureEvent()
    class Finish : GestureEvent()
    class Cancel : GestureEvent()
}
