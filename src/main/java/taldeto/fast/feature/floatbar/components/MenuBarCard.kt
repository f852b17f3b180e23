/*
 * Draws a rounded card whose caller-supplied content sits underneath a small title pill at the
 * top-left and a row of action icons at the top-right. All children share one ConstraintLayout,
 * and the icons are chained leftward from the right edge in this order: close, collapse, pin,
 * paste, clear. Each icon is 14dp from the next. Taps go to onCloseRequest or to the matching
 * ActionState callback, and the card keeps no state of its own.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.composables.icons.lucide.Copy
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Minimize2
import com.composables.icons.lucide.Trash
import taldeto.fast.component.ResourceIcon
import taldeto.fast.component.PinToggleIcon
import taldeto.fast.component.VectorIcon
import taldeto.fast.theme.titleBackgroundColor
import taldeto.fast.theme.titleTextColor

@Composable
@JvmName("MenuBarCard")
fun MenuBarCard(
    modifier: Modifier = Modifier,
    title: String,
    onCloseRequest: () -> Unit,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    actionState: ActionState,
    content: @Composable () -> Unit,
) {

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {

        ConstraintLayout {
            // All references are created up front, so a child can link to a sibling declared
            // further down, as the title does with close.
            val (titleRef, close, pin, box, _, collapse, paste, clear) = createRefs()

            // Content is linked to all four parent edges, which centres it in the layout. Because
            // it is emitted first, the title and icons that follow are drawn on top of it.
            Box(Modifier.constrainAs(box) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)

            }) {
                content()
            }

            Text(
                text = title,
                modifier = Modifier
                    .constrainAs(titleRef) {
                        // The title has no top margin of its own. Linking its top and bottom to
                        // the close icon centres the pill vertically on the icon row.
                        top.linkTo(close.top)
                        bottom.linkTo(close.bottom)
                        start.linkTo(parent.start, 14.dp)
                    }
                    .background(
                        color = titleBackgroundColor().copy(alpha = 1f), shape = RoundedCornerShape(100.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                fontSize = 11.sp,
                color = titleTextColor()
            )

            ResourceIcon(
                modifier = Modifier
                    .constrainAs(close) {
                        // Close anchors the chain, and every other icon's end is measured from the
                        // icon to its right.
                        end.linkTo(parent.end, 14.dp)
                        top.linkTo(parent.top, 14.dp)
                    }
                    .clickable { onCloseRequest() },
                size = 16f
            )
            VectorIcon(
                modifier = Modifier
                    .clickable { actionState.onCollapseRequest() }
                    .constrainAs(collapse) {
                        end.linkTo(close.start, 14.dp)
                        top.linkTo(parent.top, 14.dp)
                    },
                vector = Lucide.Minimize2,
                size = 16f
            )
            PinToggleIcon(
                checked = actionState.pinned, modifier = Modifier
                    .clickable {
                        // The toggle only reports the negated value. The icon shown keeps reading
                        // actionState.pinned, so it flips only if the caller updates pinned.
                        actionState.onPinnedChanged(!actionState.pinned)
                    }
                    .padding(top = 0.5.dp)
                    .constrainAs(pin) {
                        end.linkTo(collapse.start, 14.dp)
                        top.linkTo(parent.top, 14.dp)
                    },
                size = 16f
            )
            VectorIcon(
                modifier = Modifier
                    .clickable { actionState.onPasteRequest() }
                    .constrainAs(paste) {
                        end.linkTo(pin.start, 14.dp)
                        top.linkTo(parent.top, 14.dp)
                    },
                vector = Lucide.Copy,
                size = 16f
            )
            VectorIcon(
                modifier = Modifier
                    .clickable { actionState.onClearRequest() }
                    .constrainAs(clear) {
                        // Clear is the leftmost icon. Its end lies 14dp, plus four icon widths,
                        // plus four 14dp gaps, from the card's right edge.
                        end.linkTo(paste.start, 14.dp)
                        top.linkTo(parent.top, 14.dp)
                    },
                vector = Lucide.Trash,
                size = 16f
            )
        }
    }
}
