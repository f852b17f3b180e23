/*
 * A graphicsLayer block that copies one State value into both scaleX and scaleY. The State is read
 * each time the block runs, so the scale follows later changes. Every kind gives the same uniform
 * scale.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * 设置graphicsLayer的延迟scale
 */
class GraphicsStateScale(private val state: State<Number>, private val kind:Int):(GraphicsLayerScope)->Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        when(kind){
            0->{
                layer.scaleX = state.value.toFloat()
                layer.scaleY = state.value.toFloat()
            }
            else->{
                layer.scaleX = state.value.toFloat()
                layer.scaleY = state.value.toFloat()
            }
        }

    }
}
