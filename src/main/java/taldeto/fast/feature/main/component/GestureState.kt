/*
 * Lists four gesture states with no data. As plain classes, their instances compare by identity,
 * so match them with `is`.
 */
package taldeto.fast.feature.main.component

// 手势状态（状态机模式）
sealed class GestureState {
    class Idle : GestureState()
    class Pressed : GestureState()
    class Dragging : GestureState()
    class WillCancel : GestureState()
}
