/*
 * Compose helpers for a floating card: a clickable pill-shaped row holding a themed icon, and a
 * card body drawn inside an animated visibility scope. Two helpers share one visibility flag: one
 * sets it true on enter, and the other, once it is false, waits and then calls the close callback.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import taldeto.fast.component.ThemedIcon
import taldeto.fast.theme.contentColor

@Composable
fun ClickableFloatCard(
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The bottom padding comes before the click handler, so those 20dp are not clickable; the
    // horizontal padding comes after the background, so it sits inside the pill.
    Row(
        modifier = modifier
            .padding(bottom = 20.dp)
            .clickable { onClick() }
            .background(color = contentColor(), RoundedCornerShape(100))
            .padding(horizontal = 20.dp),
    ) {
        ThemedIcon(null, 0f, 0L)
    }
}

fun setVisibleOnEnter(internalVisible: MutableState<Boolean>) {
    internalVisible.value = true
}

suspend fun hideAfterDelay(
    internalVisible: MutableState<Boolean>,
    currentOnCloseRequest: State<() -> Unit>
) {
    // When the flag is still true this returns at once and the close callback never runs.
    if (!internalVisible.value) {
        delay(300)
        // The callback is read from State only after the 300 ms delay, so the lambda held at that
        // moment is the one called.
        currentOnCloseRequest.value()
    }
}

@Composable
fun AnimatedVisibilityScope.AnimatedCardContent() {
    MenuBarCard(
        Modifier.alpha(0.99f),
        null,
        null,
        Color.Transparent,
        null,
        content = {
            Column(modifier = Modifier.padding(16.dp, 22.dp, 16.dp, 10.dp)) {

            }
        },
    )
}
