/*
 * Draws a vertical wheel picker: a LazyColumn of fixed-height rows sits over a highlight band in
 * the middle of a box sized to visibleItemCount rows. The row nearest the viewport center is
 * tracked through derived state, drawn at full opacity and reported through onChoose. When a
 * scroll ends, the list is snapped to the nearest row. The selectedItem state is shared by every
 * reporting path, so onChoose fires only when the reported value actually changes.
 */
package taldeto.fast.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import kotlin.math.abs

@Composable
fun ScrollChooser(
    modifier: Modifier,
    chosen: String,
    items: ArrayList<String>,
    onChoose: (String) -> Unit,
    itemHeight: Dp,
    visibleItemCount: Int
) {
    // With an empty list nothing is drawn and onChoose is never called.
    if (items.isEmpty()) return

    // For example, 40dp rows with visibleItemCount 5 give 200dp, and the vertical content padding
    // becomes (200 - 40) / 2 = 80dp on each side.
    val totalHeight = itemHeight * visibleItemCount

    // If chosen is not in the list, the start position falls back to index 0; maxOf below keeps
    // the first visible index non-negative near the start.
    val initialIndex = items.indexOf(chosen).takeIf { it >= 0 } ?: 0
    val scrollState = rememberLazyListState(
        initialFirstVisibleItemIndex = maxOf(0, initialIndex - (visibleItemCount / 2))
    )

    var isDragging by remember { mutableStateOf(false) }
    // This is seeded from chosen on first composition only; later changes to chosen don't reset
    // it.
    var selectedItem by remember { mutableStateOf(chosen) }

    LaunchedEffect(Unit) {
        if (selectedItem != chosen && initialIndex >= 0) {
            selectedItem = chosen
            onChoose(chosen)
        }
    }

    // The effect restarts each time scrolling starts or stops. isDragging makes the settle logic
    // run only on a change from scrolling to idle, not on first composition, when both are false.
    LaunchedEffect(scrollState.isScrollInProgress) {
        if (scrollState.isScrollInProgress) {
            isDragging = true
        } else if (isDragging) {
            isDragging = false

            val layoutInfo = scrollState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo

            // For example, with the viewport center at 100px and rows at offsets 70 and 110 of
            // size 40, the centers are 90 and 130 and the distances 10 and 30, so the first row
            // wins; on a tie minByOrNull keeps the earlier row.
            if (visibleItems.isNotEmpty()) {
                // viewportStartOffset and viewportEndOffset bound the viewport in the same
                // coordinates as item offsets; the centerItemIndex calculation uses the same center.
                val viewportCenterY = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f

                // Snap to the item whose center is closest to the viewport center
                val closest = visibleItems.minByOrNull { item ->
                    abs((item.offset + item.size / 2f) - viewportCenterY)
                }

                // scrollToItem brings the closest item to the top of the list, not to the
                // center; with the vertical content padding equal to half the spare height, the
                // top of the list is the center band, so the item lands centered.
                if (closest != null) {
                    scrollState.scrollToItem(closest.index)
                    if (closest.index in items.indices) {
                        val newSelection = items[closest.index]
                        if (selectedItem != newSelection) {
                            selectedItem = newSelection
                            onChoose(newSelection)
                        }
                    }
                }
            }
        }
    }

    // derivedStateOf reads layoutInfo on every scroll frame but notifies readers only when the
    // resulting index changes; it yields -1 when no rows are visible.
    val centerItemIndex by remember {
        derivedStateOf {
            val centerOffset = (scrollState.layoutInfo.viewportStartOffset + scrollState.layoutInfo.viewportEndOffset) / 2f
            scrollState.layoutInfo.visibleItemsInfo.minByOrNull { item ->
                abs((item.offset + item.size / 2f) - centerOffset)
            }?.index ?: -1
        }
    }

    // This reports the centered row while scrolling is still in progress, so onChoose can fire for
    // each row passing the center. The indices check rejects the -1 case.
    LaunchedEffect(centerItemIndex) {
        if (centerItemIndex in items.indices) {
            val centerOption = items[centerItemIndex]
            if (selectedItem != centerOption) {
                selectedItem = centerOption
                onChoose(centerOption)
            }
        }
    }

    Box(modifier = modifier.height(totalHeight).fillMaxWidth(), contentAlignment = Alignment.Center) {
        // This is drawn before the LazyColumn, so it sits behind the rows; the outer box's center
        // alignment places it on the middle row.
        Box(
            modifier = Modifier.fillMaxWidth().height(itemHeight)
                .background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(10))
        )

        val firstVisibleIndex = remember { derivedStateOf { scrollState.firstVisibleItemIndex } }

        LazyColumn(
            state = scrollState,
            contentPadding = PaddingValues(vertical = (totalHeight - itemHeight) / 2),
            flingBehavior = rememberSnapFlingBehavior(scrollState, SnapPosition.Center),
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Here items(...) is the LazyListScope count overload, while items[index] inside reads
            // the parameter list.
            items(items.size) { index ->
                val option = items[index]
                // Reading centerItemIndex here makes a row recompose when it gains or loses the
                // center, which switches its text alpha between 1 and 0.5.
                val isCentered = index == centerItemIndex
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = option,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface.copy(
                            alpha = if (isCentered) 1f else 0.5f
                        )
                    )
                }
            }
        }
    }
}
