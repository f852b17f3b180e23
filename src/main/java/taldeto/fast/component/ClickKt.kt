/*
 * Shows a popup anchored to a point in window pixel coordinates, with a small triangular arrow
 * pointing at that point. PositionedPopup may first lay a tinted full-window scrim that calls
 * onDismiss on tap, then opens a focusable popup whose position provider centres the content on
 * anchor.x and clamps it into the window. Inside, ArrowPointerContent stacks the content with an
 * 8dp spacer on the arrow side and adds AbsoluteArrowPointer, which opens its own non-focusable
 * popup at the same anchor and draws the triangle with ArrowCanvas. Both position providers work
 * from the same anchor and direction, so the arrow lines up with the spacer gap.
 */
package taldeto.fast.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import taldeto.android.logger.debug

/**
 * Arrow pointer using absolute positioning based on anchor coordinates.
 * Draws arrow as independent overlay at the correct absolute position.
 */
@Composable
fun AbsoluteArrowPointer(
    anchor: IntOffset,
    direction: PopupDirection,
    color: Color
) {
    // Captured so calculatePosition, which runs outside composition, can convert the arrow's dp
    // size to pixels.
    val density = LocalDensity.current
    val arrowWidth = 16.dp
    val arrowHeight = 8.dp

    // Use custom PopupPositionProvider to position arrow at anchor in full screen space
    val arrowPositionProvider = remember(anchor, direction) {
        // Keyed on anchor and direction, so a new provider is built and the arrow repositioned
        // whenever either changes.
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // At density 2 the 16x8dp arrow becomes 32x16 px.
                val arrowWidthPx = with(density) { arrowWidth.toPx().toInt() }
                val arrowHeightPx = with(density) { arrowHeight.toPx().toInt() }

                // Position arrow at anchor, centered
                val arrowX = anchor.x - arrowWidthPx / 2
                // For Below the arrow ends exactly at anchor.y, so its downward tip touches the
                // anchor. Example: anchor (100, 400), density 2 gives x = 84, y = 384. Otherwise
                // its upward tip starts at anchor.y.
                val arrowY = when (direction) {
                    PopupDirection.Below -> anchor.y - arrowHeightPx
                    else -> anchor.y
                }

                // Keeps the arrow inside the window. coerceIn throws if the window is smaller than
                // the arrow, because the upper bound would fall below zero.
                val constrainedX = arrowX.coerceIn(0, windowSize.width - arrowWidthPx)
                val constrainedY = arrowY.coerceIn(0, windowSize.height - arrowHeightPx)

                debug("AbsoluteArrow: anchor=$anchor, direction=$direction, arrow=($constrainedX, $constrainedY)", "AbsoluteArrow")
                return IntOffset(constrainedX, constrainedY)
            }
        }
    }

    // Independent Popup for arrow - doesn't participate in content layout
    Popup(
        popupPositionProvider = arrowPositionProvider,
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Arrow drawing
        ArrowCanvas(
            direction = direction,
            color = color
        )
    }
}

/**
 * Reusable arrow drawing component.
 */
@Composable
fun ArrowCanvas(
    direction: PopupDirection,
    modifier: Modifier = Modifier,
    color: Color
) {
    // Remembered per direction and color so the draw lambda is not rebuilt on every recomposition.
    // Here size is the canvas size set below.
    val drawArrow: DrawScope.() -> Unit = remember(direction, color) {
        {
            // Triangle pointing towards the anchor
            val path = Path().apply {
                when (direction) {
                    // Flat edge along the top, tip at bottom centre: the arrow points down to an
                    // anchor beneath the content.
                    PopupDirection.Below -> {
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width / 2, size.height)
                    }
                    else -> {
                        // Tip at top centre, flat edge along the bottom: the arrow points up to an
                        // anchor above the content.
                        moveTo(size.width / 2, 0f)
                        lineTo(size.width, size.height)
                        lineTo(0f, size.height)
                    }
                }
                close()
            }
            drawPath(path, color)
        }
    }

    // 16x8dp must match arrowWidth and arrowHeight in AbsoluteArrowPointer, or the centring and
    // clamping there will not match what is drawn.
    Canvas(modifier = modifier.size(16.dp, 8.dp), onDraw = drawArrow)
}


/**
 * Arrow with absolute positioning - doesn't participate in content layout.
 * Arrow position is calculated based on anchor coordinates.
 */
@Composable
fun ArrowPointerContent(
    anchor: IntOffset,
    direction: PopupDirection,
    color: Color,
    content: @Composable () -> Unit
) {
    // Dropdown without arrow in layout - just content
    Box {
        // The spacer is 8dp, equal to the arrow height, so the arrow drawn in its own popup fills
        // this gap instead of covering the content.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (direction) {
                PopupDirection.Below -> {
                    content()
                    Spacer(Modifier.size(8.dp)) // Space for arrow
                }
                else -> {
                    Spacer(Modifier.size(8.dp)) // Space for arrow
                    content()
                }
            }
        }

        // Absolute positioned arrow - no layout participation
        AbsoluteArrowPointer(
            anchor = anchor,
            direction = direction,
            color = color
        )
    }
}

/**
 * A self-contained popup component that handles its own smart positioning and arrow.
 */
@Composable
fun PositionedPopup(
    onDismiss: () -> Unit,
    anchor: IntOffset,
    direction: PopupDirection = PopupDirection.Below,
    color: Color = MaterialTheme.colorScheme.surface,
    dismissable: Boolean = true,
    alpha: Float = 0.3f,
    content: @Composable () -> Unit,
) {
    // Use unified smart position provider with known popup size
    val smartPositionProvider = remember(anchor, direction) {
        // popupContentSize already includes the 8dp arrow spacer from ArrowPointerContent.
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                val popupWidthPx = popupContentSize.width

                // Use original anchor coordinates for popup content positioning
                val idealX = anchor.x - popupWidthPx / 2
                // Example: anchor.x = 100, popup 300 px wide, window 1080 gives idealX = -50,
                // clamped to 0. The arrow stays at the anchor while the content shifts. A popup
                // wider than the window makes coerceIn throw.
                val actualX = idealX.coerceIn(0, windowSize.width - popupWidthPx)


                // Below puts the popup's bottom edge on anchor.y, so the trailing spacer ends at
                // the anchor. Example: anchor.y = 400, height 216 px gives y = 184, and the spacer
                // spans 384 to 400, where the arrow is drawn.
                val idealY = when (direction) {
                    PopupDirection.Below -> anchor.y - popupContentSize.height
                    else -> anchor.y
                }
                // When this clamp moves the popup, the arrow, clamped separately, no longer sits
                // in the spacer.
                val actualY = idealY.coerceIn(0, windowSize.height - popupContentSize.height)

                debug("SmartPosition: anchor=$anchor, direction=$direction, idealX=$idealX, actualX=$actualX, actualY=$actualY", "PositionedPopup")

                return IntOffset(actualX, actualY)
            }
        }
    }

    // visible is fixed to true, so entering composition plays the fade and scale-in.
    AnimatedVisibility(
        visible = true,
        enter = fadeIn() + scaleIn(initialScale = 0.8f),
        exit = fadeOut() + scaleOut(targetScale = 0.8f),
    ) {
        // Declared before the content popup so that popup, added later, appears above the scrim.
        // The scrim is non-focusable and dismisses only through its click handler.
        if (dismissable) {
            Popup(
                properties = PopupProperties(
                    focusable = false,
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // Fills the window, darkened by alpha (0.3 by default), and any tap on it calls
                // onDismiss.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = alpha), shape = RectangleShape)
                        .clickable(onClick = onDismiss),
                )
            }
        }

        // Focusable, so back presses and outside taps reach onDismissRequest even when dismissable
        // is false and there is no scrim.
        Popup(
            popupPositionProvider = smartPositionProvider,
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            ArrowPointerContent(
                anchor = anchor,
                direction = direction,
                color = color,
                content = content
            )
        }
    }
}
