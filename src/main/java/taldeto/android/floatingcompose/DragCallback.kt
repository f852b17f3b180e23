package taldeto.android.floatingcompose

/**
 * 拖动事件回调接口
 */
interface DragCallback {

}
