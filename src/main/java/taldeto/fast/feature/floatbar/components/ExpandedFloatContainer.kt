/*
 * Shows an expanded floating capsule, centred at the top of a full-screen layer, that fades,
 * scales and springs open to a computed size. A tap on the layer around it calls the view model's
 * hideToolbar. The width is 80% of the screen width unless widthPx is given. The height comes from
 * heightPx or from a 4-column, 2-row grid formula. One LaunchedEffect moves the animation targets
 * from zero to their final values and then reveals the FloatBar content. While floatbarStateFlow
 * shows the translate or AI block, the fixed animated height gives way to a minimum height that
 * grows with the content.
 */
package taldeto.fast.feature.floatbar.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import taldeto.android.floatingcompose.ComposeFloatingWindowManager
import taldeto.fast.feature.floatbar.floatbarStateFlow
import taldeto.fast.feature.floatbar.FloatbarViewModel

@Composable
fun ExpandedFloatContainer(
    windowManager: ComposeFloatingWindowManager,
    model: FloatbarViewModel = viewModel(),
    widthPx: Int? = null,
    heightPx: Int? = null,
    onExpand: (Int) -> Unit = {},
    onCollapse: (Int) -> Unit = {},
    onHide: () -> Unit
) {
    val density            = LocalDensity.current
    val context            = LocalContext.current
    val alpha              = remember { Animatable(0f) }
    // Read during composition, so any change to the two block flags recomposes and switches the
    // capsule between its fixed-height and content-sized modes.
    val floatBarState      by floatbarStateFlow.collectAsState()
    val screenWidthPx      = context.resources.displayMetrics.widthPixels
    // Worked example: 1080 px at density 2.625 is about 411.4 dp, and 80% of that is about 329.1
    // dp, well under the 1000 dp cap.
    val widthExpandedDp =
        (with(density) { screenWidthPx.toDp() } * 0.8f).coerceAtMost(1000.dp)
    // A non-null widthPx is read as pixels and replaces the computed width outright.
    val targetWidthDp  = widthPx?.let { with(density) { it.toDp() } } ?: widthExpandedDp
    // When heightPx is set it is taken as the expanded height in pixels; otherwise the height is
    // derived from a 4-column, 2-row grid inside the target width.
    val baseTargetHeightDp = (heightPx)?.let{ with(density) { it.toDp() } } ?:
         run {
             val GRID_SPACING = 16.dp                 // 网格横向/纵向间隔
             val HORIZONTAL_PADDING = 14.dp
             // The four cells share the width left after padding on both sides and three gaps.
             // With 329.1 dp: (329.1 - 28 - 48) / 4 ≈ 63.3 dp.
             val cellWidth      = (targetWidthDp - HORIZONTAL_PADDING * 2 - 3 * GRID_SPACING) / 4
             // 2. 反推 item height（0.72*width）
             val ICON_RATIO = 0.72f                   // 图标盒子高/宽
             // Continuing the example, 63.3 × 0.72 ≈ 45.6 dp, so each row is 45.6 + 6 + 18 = 69.6
             // dp.
             val itemHeight        = cellWidth * ICON_RATIO
             val TEXT_HEIGHT = 18.dp
            // 3. 顶部分隔线 6dp + Row 高度
            val rowHeight         = itemHeight + 6.dp + TEXT_HEIGHT
            // 4. 纵向所有非行区域
            val PADDING_BOTTOM = 12.dp
            // Two rows, one gap between them, twice the 14 dp padding and the bottom padding: 28 +
            // 12 + 139.2 + 16 ≈ 195.2 dp in the example.
            HORIZONTAL_PADDING * 2 + PADDING_BOTTOM + rowHeight * 2 + GRID_SPACING * 1
        }
    // All targets start at zero, so the first frame draws an empty, unscaled capsule. The springs
    // only begin once the LaunchedEffect assigns the real values.
    var widthTarget        by remember { mutableStateOf(0.dp) }
    var heightTarget       by remember { mutableStateOf(0.dp) }
    var radiusTarget       by remember { mutableStateOf(24.dp) }
    var scaleTarget        by remember { mutableStateOf(0f) }
    var showContent        by remember { mutableStateOf(false) }

    // Width and height share a spring with damping 0.5, which is below 1, so both overshoot and
    // settle back together.
    val widthAnim = animateDpAsState(
        widthTarget,
        spring(dampingRatio = 0.5f, stiffness = 200f),
        label         = "capsule_width"
    )
    val heightAnim = animateDpAsState(
            heightTarget,
        spring(dampingRatio = 0.5f, stiffness = 200f),
        label         = "capsule_height"
    )
    val cornerAnim = animateDpAsState(
        radiusTarget,
        spring(dampingRatio = 0.5f),
        label         = "capsule_radius"
    )
    // Scale uses a fixed 180 ms tween rather than a spring, so it never overshoots past 1.
    val scaleAnim = animateFloatAsState(
        scaleTarget,
        tween(180),
        label         = "capsule_scale"
    )

    // Keyed on Unit, this runs once when the composable enters composition. Later changes to
    // widthPx, heightPx or the screen width do not reach the targets.
    LaunchedEffect(Unit) {
        alpha.snapTo(0f)
        // animateTo suspends until the 160 ms fade ends, so the size, scale and corner animations
        // start only after the capsule is fully opaque.
        alpha.animateTo(1f, tween(160))

        scaleTarget     = 1f
        widthTarget     = targetWidthDp
        heightTarget    = baseTargetHeightDp
        radiusTarget    = 32.dp

        // Content appears 140 ms into the springs, while the capsule is still growing. Until then
        // the content is absent and no height is reported.
        delay(140)
        showContent = true
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // 点击胶囊外部区域时隐藏
        Box(
            modifier = Modifier.fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication      = null
                ) { model.hideToolbar() }
        )

        // This shape serves only the shadow. The border and the clip each build their own shape
        // with the same animated radius.
        val capsuleShape = RoundedCornerShape(cornerAnim.value)

        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 0.dp)
                .width(widthAnim.value)
                .then(
                    // 动态尺寸：默认紧贴 toolbar，内容展开时按展开高度
                    if (!floatBarState.showTranslateBlock && !floatBarState.showAiFeaturesBlock) {
                        // When neither block is shown, the capsule height follows the spring
                        // toward the computed grid height.
                        Modifier.height(heightAnim.value)
                    } else {
                        // When either block is shown, the computed height becomes a floor, and
                        // animateContentSize animates growth or shrinkage as the content changes.
                        Modifier
                            .heightIn(min = baseTargetHeightDp)
                            .animateContentSize()
                    }
                )

                // ── 投影 ─────────────
                .shadow(
                    elevation  = 22.dp,
                    shape      = capsuleShape,
                    ambientColor= Color.Black.copy(alpha = 0.40f),
                    spotColor   = Color.Black.copy(alpha = 0.55f)
                )

                    // ---- 1) white highlight border ----
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(
                        listOf(Color.White.copy(alpha = 0.45f), Color.White.copy(alpha = 0.18f))
                    ),
                    shape = RoundedCornerShape(cornerAnim.value)
                )
                .clip(RoundedCornerShape(cornerAnim.value))

                    // ---- 2) translucent fill ----
                .background(Color(0xFF0E0E0E).copy(alpha = 0.98f))
                .drawBehind {
                }
                .padding(horizontal = 14.dp, vertical = 14.dp)
                .onGloballyPositioned { coords ->
                    // 未指定高度时回报实际内容高度
                    if (heightPx == null && showContent) {
                        // This sits after the 14 dp padding, so the reported pixel height excludes
                        // the padding. The later graphicsLayer scale does not affect it. The
                        // callback can fire on every layout pass, not just once.
                        onCollapse(coords.size.height)
                    }
                }
                .alpha(alpha.value)
                .graphicsLayer { scaleX = scaleAnim.value; scaleY = scaleAnim.value },
            contentAlignment = Alignment.Center
        ) {
            if (showContent) {
                // Filling the full size matches the fixed-height mode. Width-only filling lets the
                // Column take its height from its content in the expanding mode.
                val contentModifier =
                    if (!floatBarState.showTranslateBlock && !floatBarState.showAiFeaturesBlock) Modifier.fillMaxSize() else Modifier.fillMaxWidth()
                Column(
                    modifier = contentModifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The same modifier goes to FloatBar, so FloatBar fills the Column the same
                    // way the Column fills the capsule.
                    FloatBar(windowManager, model, contentModifier, true)
                }
            }
        }
    }
}
