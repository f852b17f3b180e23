/*
 * Compose helpers that draw small square icons from text, a vector or an Android Drawable, with
 * every size given as a Float that becomes dp. Most helpers pass their input to IconContent, which
 * chooses one of four outputs: a vector Icon, a Drawable drawn by hand when the shape equals
 * CircleShape, a painter-based Icon for other shapes, or a placeholder when there is nothing to
 * show and enabled is set. Color.Unspecified means "no tint" throughout. Text and the dashed
 * outline resolve it to LocalContentColor. ClickableIconButton wraps IconContent in a clipped,
 * clickable box whose colors and padding depend on enabled.
 */
package taldeto.fast.component

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pin
import com.composables.icons.lucide.PinOff
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import taldeto.fast.R
import taldeto.fast.ext.loadTintedDrawable
import taldeto.fast.theme.colorWhite

/**
 * Default edge length in dp, applied through size.dp by TextIcon, DrawableIcon and IconContent.
 */
const val DefaultIconSize = 34f

@Composable
@JvmName("TextIcon")
fun TextIcon(
    modifier: Modifier = Modifier, size: Float = DefaultIconSize, tint: Color = Color.Unspecified, text: String
) {
    // An Unspecified tint falls back to the ambient content color, so the text follows its
    // surroundings unless a tint is passed.
    val iconTint = if (tint == Color.Unspecified) {
        LocalContentColor.current
    } else {
        tint
    }

    Box(modifier = modifier.size(size.dp), contentAlignment = Alignment.Center) {
        // The font is 40% of the box edge, so at the default 34 the text is 13.6 sp; maxLines = 1
        // keeps longer text on one line inside the fixed box.
        Text(
            text = text,
            color = iconTint,
            fontSize = (size * 0.4).sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

@Composable
@JvmName("ThemedIcon")
fun ThemedIcon(
    modifier: Modifier = Modifier, size: Float = 20f, tint: Color = colorWhite
) {
    // The tint argument goes on to IconContent, and with the default CircleShape the drawable
    // takes the hand-drawn path at scale 1, where the tint is set on the mutated drawable.
    val drawable = loadTintedDrawable(R.drawable.ic_theme, color = null)

    IconContent(
        iconSize = size, modifier = modifier, drawable = drawable, vector = null, tint = tint
    )
}

@Composable
fun ResourceIcon(
    modifier: Modifier = Modifier, size: Float = 20f
) {
    val drawable = loadTintedDrawable(R.drawable.ic_broken_image, color = null)

    // Takes the same circle draw path as ThemedIcon, tinted black.
    IconContent(
        iconSize = size, modifier = modifier, drawable = drawable, vector = null, tint = Color.Black
    )
}

@Composable
@JvmName("VectorIcon")
fun VectorIcon(
    modifier: Modifier = Modifier, vector: ImageVector, size: Float, tint: Color = Color.Unspecified
) {
    // Material Icon applies no tint when tint is Unspecified, so by default the vector keeps its
    // own colors.
    Icon(
        imageVector = vector, modifier = modifier.size(size.dp), tint = tint, contentDescription = ""
    )
}

@Composable
fun PinToggleIcon(
    checked: Boolean, modifier: Modifier = Modifier, size: Float
) {
    // A true checked selects the Pin vector and a false one selects PinOff; both are drawn in
    // black.
    val icon = if (checked) Lucide.Pin else Lucide.PinOff

    VectorIcon(vector = icon, size = size, modifier = modifier, tint = Color.Black)
}

@Composable
@JvmName("DrawableIcon")
fun DrawableIcon(
    modifier: Modifier = Modifier,
    drawable: Drawable?,
    shape: RoundedCornerShape = CircleShape,
    size: Float = DefaultIconSize,
    tint: Color = Color.Unspecified,
    enabled: Boolean = false,
    content: (@Composable () -> Unit)? = null
) {
    // The scale 1.03f makes the drawable about 3% larger than its box, an overhang of about 1.5%
    // per side.
    IconContent(
        iconSize = size,
        modifier = modifier,
        drawable = drawable,
        vector = null,
        shape = shape,
        scale = 1.03f,
        tint = tint,
        content = content,
        enabled = enabled
    )
}

@Composable
@JvmName("IconContent")
fun IconContent(
    modifier: Modifier = Modifier,
    drawable: Drawable? = null,
    shape: RoundedCornerShape = CircleShape,
    scale: Float = 1f,
    vector: ImageVector? = null,
    iconSize: Float = DefaultIconSize,
    tint: Color = Color.Unspecified,
    enabled: Boolean = false,
    content: (@Composable () -> Unit)? = null
) {
    // Nothing to draw: show the given placeholder content or a dashed outline
    if (drawable == null && vector == null && enabled) {
        if (content !== null) {
            content()
        } else {
            DashedBorder(size = iconSize, modifier = modifier, tint = tint)
        }
    } else {
        // This branch is reached when there is a drawable or a vector, or when both are null but
        // enabled is false; in that last case the Box holds nothing and only the modifier takes
        // effect.
        Box(modifier = modifier) {
            when {
                // A vector takes priority over a drawable when both are given.
                vector !== null -> {
                    Icon(
                        imageVector = vector,
                        contentDescription = "",
                        modifier = Modifier
                            .size(iconSize.dp)
                            .clip(shape),
                        tint = tint
                    )
                }

                drawable !== null -> {
                    // Here shape only picks the branch, and neither branch clips the drawable to
                    // it; a shape equal to CircleShape takes the manual path so that scale can
                    // apply.
                    if (shape == CircleShape) {
                        Box(modifier = Modifier.size(iconSize.dp), contentAlignment = Alignment.Center) {
                            // mutate() gives this Drawable its own state, so setTint does not
                            // change other drawables that share its constant state. remember is
                            // keyed on drawable and tint, so this block runs again only when one
                            // of them changes. An Unspecified tint leaves the drawable's existing
                            // tint in place.
                            val dr = remember(drawable, tint) {
                                drawable.mutate().also {
                                    if (tint != Color.Unspecified) {
                                        it.setTint(tint.toArgb())
                                    }
                                }
                            }

                            // Draws the drawable centered and scaled by [scale]
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .drawWithContent {
                                        // Size of this draw scope in px. With a 100 px box and
                                        // scale 1.03 the drawable is 103 px wide and left is -1.5,
                                        // so it overhangs the box equally on both sides.
                                        val drawWidth = this.size.width * scale
                                        val drawHeight = this.size.height * scale
                                        val left = (this.size.width - drawWidth) / 2
                                        val top = (this.size.height - drawHeight) / 2
                                        // setBounds takes Ints, so fractional edges are truncated
                                        // toward zero: in the 100 px example, left -1.5 becomes -1
                                        // and right 101.5 becomes 101.
                                        dr.setBounds(
                                            left.toInt(),
                                            top.toInt(),
                                            (left + drawWidth).toInt(),
                                            (top + drawHeight).toInt()
                                        )
                                        // Drawing happens on the platform canvas, so the Drawable
                                        // renders within its own bounds rather than through a
                                        // Compose painter.
                                        drawIntoCanvas { canvas -> dr.draw(canvas.nativeCanvas) }
                                    })
                        }
                    } else {
                        // Non-circle shapes use a painter sized to iconSize, and scale is not
                        // applied on this path.
                        Icon(
                            painter = rememberDrawablePainter(drawable),
                            contentDescription = "",
                            modifier = Modifier.size(iconSize.dp),
                            tint = tint
                        )
                    }
                }
            }
        }
    }
}

@Composable
@JvmName("DashedBorder")
fun DashedBorder(
    modifier: Modifier = Modifier, size: Float, tint: Color = Color.Unspecified
) {
    val strokeColor = if (tint == Color.Unspecified) {
        LocalContentColor.current
    } else {
        tint
    }

    // Corner radius and stroke width are converted from dp with the current density, but the dash
    // intervals below are raw pixels (10 on, 10 off), so the dashes do not scale with density.
    val cornerRadius = LocalDensity.current.run { 12.dp.toPx() }

    val strokeWidth = LocalDensity.current.run { 1.5.dp.toPx() }
    val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

    // Because padding(3.dp) comes after size, it shrinks the area that drawBehind sees: at size 34
    // the outline is a 28 dp rounded rect, with the stroke centered on its edge.
    Box(
        modifier = modifier
            .size(size.dp)
            .padding(3.dp)
            .drawBehind {
                drawRoundRect(
                    color = strokeColor, cornerRadius = CornerRadius(cornerRadius), style = Stroke(
                        width = strokeWidth, pathEffect = dashPathEffect
                    )
                )
            })
}

@Composable
@JvmName("ClickableIconButton")
fun ClickableIconButton(
    modifier: Modifier = Modifier,
    drawable: Drawable? = null,
    vector: ImageVector?,
    size: Float,
    tint: Color = MaterialTheme.colorScheme.onSurface,
    background: Color = MaterialTheme.colorScheme.surface,
    border: Color = MaterialTheme.colorScheme.onSurface,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Enabled inverts the palette: the border color fills the box and the background color tints
    // the icon. Disabled shows the plain tint on a transparent box.
    val iconTint = if (enabled) background else tint
    val backgroundColor = if (enabled) border else Color.Transparent
    // This value switches the padding below on or off: enabled gives 4 dp per side, so a 24 dp
    // icon makes a 32 dp button, and disabled gives 0.
    val constant = if (enabled) 1f else 0f

    // clip comes before background, so the rectangular fill is cut to 10 dp rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(backgroundColor, shape = RectangleShape)
            .clickable { onClick() }
            .padding((constant * 4).dp) // All sides
    ) {
        // Shape, scale and enabled stay at their IconContent defaults, so a null drawable and a
        // null vector produce an empty box, not the dashed placeholder.
        IconContent(
            drawable = drawable,
            vector = vector,
            iconSize = size,
            tint = iconTint
        )
    }
}
