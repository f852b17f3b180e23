/*
 * A replacement for Compose's text toolbar: it keeps only a shown/hidden flag and draws its own
 * popup of custom actions when the owner composes Content(). showMenu sets Shown only if there is
 * selected text, while hide(), an action click or the content's dismiss callback sets Hidden.
 * Because the flag is snapshot state, Content recomposes and adds or removes the Popup as it
 * changes. The popup is placed from the given layoutCoordinates, not from the rect that Compose
 * passes in, so it stays hidden until coordinates exist. The companion's flag change applies
 * process-wide from the first time the class is loaded.
 */
package taldeto.fast.component.md

import androidx.compose.foundation.ComposeFoundationFlags
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

internal class CustomTextToolbar(
    private val selectedText: String,
    private val actions: List<SelectionAction>,
    private val onClearSelection: () -> Unit,
    private val layoutCoordinates: LayoutCoordinates?
) : TextToolbar {

    /**
     * Snapshot state, so any Content() that read it recomposes whenever showMenu, hide or a popup
     * callback changes it.
     */
    private val statusState = mutableStateOf(TextToolbarStatus.Hidden)

    private companion object {
        // Compose's new text context menu (on by default) never calls a TextToolbar's showMenu, so
        // the text field's selection goes back to LocalTextToolbar, i.e. this toolbar.
        init { @OptIn(ExperimentalFoundationApi::class) ComposeFoundationFlags.isNewContextMenuEnabled = false }
    }

    init {
        if (selectedText.isEmpty() && statusState.value == TextToolbarStatus.Shown) {

            statusState.value = TextToolbarStatus.Hidden
        }
    }

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?
    ) {
        // The rect and the copy, paste, cut and select-all callbacks are ignored; an empty
        // selection keeps the toolbar hidden even when Compose asks to show it.
        if (selectedText.isNotEmpty()) {
            statusState.value = TextToolbarStatus.Shown
        }else{
            statusState.value = TextToolbarStatus.Hidden
        }
    }

    override fun hide() {
        statusState.value = TextToolbarStatus.Hidden
    }

    override val status: TextToolbarStatus
        get() = statusState.value

    @Composable
    fun Content() {
        // Nothing is drawn unless the state is Shown and there are coordinates to anchor the popup
        // to; anchorBounds from Popup are never used.
        if (statusState.value != TextToolbarStatus.Shown || layoutCoordinates == null) return

        val density = LocalDensity.current
        // Keyed on layoutCoordinates only, so the density captured here is the one from the
        // composition that created the provider.
        val popupPositionProvider = remember(layoutCoordinates) {
            object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset {
                    // A detached layout has no window position, so the popup falls back to the
                    // window's top-left corner.
                    if (!layoutCoordinates.isAttached) return IntOffset.Zero

                    val marginPx = with(density) { 30.dp.toPx() }

                    val position = layoutCoordinates.localToWindow(Offset.Zero)

                    // Centres the popup over the text. For example, with the text at window x 100
                    // and 400px wide and a 200px-wide popup, the centre is 300 and x is 200. Both
                    // halvings are integer divisions.
                    val textCenterX = position.x + layoutCoordinates.size.width / 2
                    val x = textCenterX - popupContentSize.width / 2

                    // Y 軸位置 (上方)
                    val y = position.y - marginPx

                    // 防止超出螢幕邊界
                    val finalX = x.coerceIn(0f, (windowSize.width - popupContentSize.width).toFloat())
                    // The popup's bottom edge sits the margin above the text's top. With the text
                    // at y 500, a 60px margin (30dp at density 2) and an 80px-tall popup, y is 440
                    // and finalY is 360, clamped to stay inside the window.
                    val finalY = (y - popupContentSize.height).coerceIn(0f, (windowSize.height - popupContentSize.height).toFloat())


                    return IntOffset(finalX.toInt(), finalY.toInt())
                }
            }
        }

        // Non-focusable, so opening the popup does not pull focus from the text. Back press does
        // not close it, and its dismiss request does nothing.
        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = remember { {} },
            properties = PopupProperties(
                focusable = false,
                dismissOnBackPress = false,
                dismissOnClickOutside = true
            ),
        ) {
            // 內容部分
            val onActionClick = remember(this) {
                { action: SelectionAction ->
                    action.onClick(selectedText)
                    // The action gets the selected text first, then the selection is cleared and
                    // the toolbar hidden.
                    onClearSelection()
                    statusState.value = TextToolbarStatus.Hidden
                }
            }
            val onDismiss = remember(this) {
                { statusState.value = TextToolbarStatus.Hidden }
            }

            CustomToolbarContent(selectedText, actions, onActionClick, onDismiss)
        }
    }
}
