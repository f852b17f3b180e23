package taldeto.android.floatingcompose

/**
 * 拖动事件回调接口
 */
interface DragCallback {
    /**
     * 拖动结束（含边缘吸附动画结束）时回调最终位置 (x, y)
     */
    fun onDragEnd(position: Pair<Int, Int>)
}
