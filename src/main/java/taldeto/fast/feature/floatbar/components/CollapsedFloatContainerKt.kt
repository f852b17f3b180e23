/*
 * Draws the collapsed floating ball. Its diameter comes from the global float bar config: an
 * explicit dp value if set, otherwise a size preset. The ball flashes fully visible, then fades to
 * the configured alpha. Tapping it asks the view model to expand the float bar, and a scaled-down
 * FloatBar is drawn inside.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import taldeto.android.floatingcompose.ComposeFloatingWindowManager
import taldeto.fast.feature.floatbar.FloatbarViewModel
import taldeto.fast.feature.floatbarmanage.FloatbarManager
import taldeto.fast.feature.floatbarmanage.model.PersistentBallSize

@Composable
fun CollapsedFloatContainer(
    windowManager: ComposeFloatingWindowManager,
    model: FloatbarViewModel = viewModel(),
    onHide: () -> Unit
) {
    val config = FloatbarManager.getGlobalConfig()
    // An explicit diameter always overrides the preset, so MEDIUM with no diameter gives 48, but a
    // set diameter of 60 gives 60 whatever the preset is.
    val container = config.persistentBallDiameterDp ?: when (config.persistentBallSize) {
        PersistentBallSize.SMALL -> 40f
        PersistentBallSize.MEDIUM -> 48f
        PersistentBallSize.LARGE -> 56f
    }
    // For a 48 dp ball, content is 29.76 dp and pad is (48 − 29.76) / 2 = 9.12 dp on each side,
    // which centres the content.
    val content = container * 0.62f
    val pad = (container - content) / 2
    // The clamp stops a configured alpha from hiding the ball entirely: 0 becomes 0.1 and 1.5
    // becomes 1.
    val targetAlpha = config.persistentBallAlpha.coerceIn(0.1f, 1f)
    val alphaAnim = remember { Animatable(0f) }

    // Flash fully visible briefly, then fade to the configured alpha
    LaunchedEffect(targetAlpha) {
        // The effect restarts whenever targetAlpha changes, so snapping to 0 replays the whole
        // flash from invisible rather than from the current value.
        alphaAnim.snapTo(0f)
        alphaAnim.animateTo(1f, tween(150))
        delay(2000)
        alphaAnim.animateTo(targetAlpha, tween(500))
    }

    Box(
        modifier = Modifier.alpha(alphaAnim.value)
    ) {
        // The background is applied after clip, so the rectangle fill is cut to the circle.
        // Because padding comes before clickable, only the inner content area responds to taps.
        Box(
            modifier = Modifier
            .size(container.dp)
            .border(0.5.dp, Color.White.copy(0.3f), CircleShape)
            .clip(CircleShape)
            .background(Color.DarkGray, RectangleShape)
            .padding(pad.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = model::expandFloatBar
            )
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The bar is drawn at the content size computed above, so it fits inside the
                // padded circle.
                FloatBar(windowManager, model, Modifier, false, content)
            }
        }
    }

}
