package taldeto.fast.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref
import taldeto.android.logger.debug

/**
 * Click callback shared by several components; [kind] selects which captured values
 * [subject] and [action] hold and how they are used.
 */
class ClickHandler(val kind: Int, val subject: Any, val action: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 runs the item's own click first, then the captured action.
                this.subject as ItemData
                this.subject.onClick.invoke()
                (this.action as () -> Unit)()
            }

            1 -> {
                this.subject as Ref.LongRef
                val positionPackedFloat = this.subject.element
                // The packed offset keeps x in the high 32 bits and y in the low 32 bits.
                val x = Float.fromBits((positionPackedFloat shr 32).toInt())
                // The mask keeps only the low 32 bits so the sign bit of x cannot leak into y.
                val y = Float.fromBits((positionPackedFloat and 0xffffffffL).toInt())
                debug("onClickWithPositionRipple: ($x, $y)", "onClickWithPositionRipple")
                val action = this.action as (Offset) -> Unit
                // The action gets the same packed value that was logged, rebuilt as an Offset.
                action(Offset(positionPackedFloat))
            }

            else -> {
                // Kind 2 and above clear the stored field value before reporting the empty string,
                // so the listener sees a field that is already cleared.
                this.action as MutableState<TextFieldValue>
                this.action.value = TextFieldValue("")
                val onValueChange = this.subject as (String) -> Unit
                onValueChange("")
            }
        }
    }
}
