/*
 * Shows a piece of text in a read-only BasicTextField so the user can select it, and supplies its
 * own selection toolbar. Both public SelectableText overloads hand a String or an AnnotatedString
 * to SelectableTextInternal. That function keeps the field value in state, derives the selected
 * substring and registers itself with the shared SelectionManager, so a new selection here
 * dismisses the selection held by another instance. The toolbar is a CustomTextToolbar built from
 * the selected text, the caller's actions and the field's layout coordinates; it is provided
 * through LocalTextToolbar and its Content is drawn next to the field. CustomToolbarContent lays
 * out a card of icon buttons for a list of actions.
 */
@file:JvmName("SelectableTextKt")

package taldeto.fast.component.md

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.FeatherIcons
import compose.icons.feathericons.Copy

/**
 * Copy icon of the toolbar, from the Feather set.
 */
fun copyIcon(): ImageVector = FeatherIcons.Copy

/**
 * True when only the selection moved: the text is the same.
 */
internal fun isSelectionChange(old: TextFieldValue, new: TextFieldValue): Boolean = old.text == new.text

/**
 * True when the new value is shorter than the old one, i.e. characters were removed.
 */
internal fun isDeleteOperation(old: TextFieldValue, new: TextFieldValue): Boolean =
    new.text.length < old.text.length

/**
 * Lays out a rounded, bordered card holding one row of 40 dp icon buttons. The first button shows
 * the copy icon and calls onClose; after it comes one button per entry of actions, in list order.
 */
@Composable
fun CustomToolbarContent(
    text: String,
    actions: List<SelectionAction>,
    onActionSelected: (SelectionAction) -> Unit,
    onClose: () -> Unit
) {
    Card(
        modifier = Modifier.wrapContentSize(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 12.dp,
            pressedElevation = 14.dp,
            focusedElevation = 60.dp
        ),
        border = BorderStroke(
            1.dp,
            MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = onClose,
                modifier = Modifier.size(40.dp)
            ) {
                Icon(
                    imageVector = copyIcon(),
                    contentDescription = "复制",
                    modifier = Modifier.size(20.dp)
                )
            }

            // Each button passes its own action to onActionSelected and draws the icon that
            // action.icon() composes; an empty list leaves only the first button.
            actions.forEach { action ->
                IconButton(
                    onClick = { onActionSelected(action) },
                    modifier = Modifier.size(40.dp)
                ) {
                    action.icon()
                }
            }
        }
    }
}

/**
 * Shared body of both SelectableText overloads. When both are given, text takes precedence over
 * annotatedText, and only annotatedText.text reaches the field.
 */
@Suppress("NAME_SHADOWING")
@Composable
@JvmName("SelectableTextInternal")
internal fun SelectableTextInternal(
    text: String?,
    annotatedText: AnnotatedString?,
    modifier: Modifier,
    style: TextStyle,
    color: Color,
    fontWeight: FontWeight?,
    textAlign: TextAlign?,
    actions: List<SelectionAction>
) {
    // With both inputs null, the field shows an empty string.
    val currentText = text ?: annotatedText?.text ?: ""
    // Not keyed, so the id is fixed at first composition from the time and the first text's hash,
    // and it stays the same when the text later changes.
    val componentId = remember { "selectable_text_${System.currentTimeMillis()}_${currentText.hashCode()}" }

    // Keyed on currentText, so new text rebuilds the value with the cursor at 0 and drops any old
    // selection.
    var textFieldValue by remember(currentText) {
        mutableStateOf(TextFieldValue(currentText))
    }

    val textLayoutCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }

    // A TextRange may run backwards. For example, selection (5, 2) on "hello world" gives min 2
    // and max 5, so the substring is "llo". A collapsed range, or one that ends past the text,
    // yields "".
    val selectedText = remember(textFieldValue.selection, currentText) {
        if (textFieldValue.selection.length > 0) {
            val start = textFieldValue.selection.start
            val end = textFieldValue.selection.end
            if (start >= 0 && end >= 0 && start <= currentText.length && end <= currentText.length) {
                val actualStart = minOf(start, end)
                val actualEnd = maxOf(start, end)
                if (actualStart != actualEnd) {
                    currentText.substring(actualStart, actualEnd)
                } else {
                    ""
                }
            } else {
                ""
            }
        } else {
            ""
        }
    }

    // Keyed on the text like the field's state, so the lambda handed to SelectionManager and the
    // toolbar writes to the state that is shown now, not to one that new text replaced.
    val clearSelection: () -> Unit = remember(currentText) {
        {
            // 清除选择，设置光标到文本开头
            textFieldValue = TextFieldValue(
                text = textFieldValue.text,
                selection = TextRange(0)
            )
        }
    }

    // Runs again whenever the selected substring changes, keeping the manager in step with this
    // component.
    LaunchedEffect(selectedText, componentId) {
        if (selectedText.isNotEmpty()) {
            // dismiss is called before this component's callback and id are set, so at that moment
            // the manager still holds the previous registration.
            if (SelectionManager.activeSelection.value != componentId) {
                SelectionManager.dismiss()
            }
            SelectionManager.setDismissCallback(clearSelection)
            SelectionManager.setActiveSelection(componentId)
        } else if (SelectionManager.activeSelection.value == componentId) {
            // An emptied selection frees the manager only if this component is the one registered,
            // which leaves another component's selection alone.
            SelectionManager.clear()
        }
    }

    DisposableEffect(componentId) {
        onDispose {
            // On leaving composition, the manager is cleared only if it still points at this id.
            if (SelectionManager.activeSelection.value == componentId) {
                SelectionManager.clear()
            }
        }
    }

    // Rebuilt when the field's coordinates, the selected text or the action list change, so the
    // toolbar holds the latest selection and position.
    val textToolbar = remember(textLayoutCoordinates.value, selectedText, actions) {
        CustomTextToolbar(
            selectedText = selectedText,
            actions = actions,
            onClearSelection = clearSelection,
            layoutCoordinates = textLayoutCoordinates.value
        )
    }

    // 合并样式
    val finalColor = if (color != Color.Unspecified) color else style.color
    // Explicit arguments override the style. For example, color Red over a style colored Blue
    // gives Red, while Color.Unspecified keeps Blue; a null fontWeight or textAlign likewise keeps
    // the style's value.
    val finalFontWeight = fontWeight ?: style.fontWeight
    val finalTextAlign = textAlign ?: style.textAlign
    val finalStyle = style.copy(
        color = finalColor,
        fontWeight = finalFontWeight,
        textAlign = finalTextAlign
    )

    Box {
        // Providing the toolbar through LocalTextToolbar sends the field's selection-toolbar
        // requests to textToolbar.
        CompositionLocalProvider(
            LocalTextToolbar provides textToolbar
        ) {
            // readOnly keeps the text from being edited while still letting the user select it.
            // The cursor is drawn black whatever the text color, and each layout pass stores the
            // field's coordinates for the toolbar.
            BasicTextField(
                value = textFieldValue,
                onValueChange = { newValue ->
                    if (!isSelectionChange(textFieldValue, newValue)) {
                        // Any value whose text differs from the current one is discarded: the
                        // field goes back to currentText with the cursor at 0, which also removes
                        // the selection.
                        textFieldValue = TextFieldValue(currentText, TextRange(0))
                        return@BasicTextField
                    }

                    // 删除操作被忽略，只接受选择变化
                    if (!isDeleteOperation(textFieldValue, newValue)) {
                        // Values reaching this point carry the same text, so taking them only
                        // moves the selection.
                        textFieldValue = newValue
                    }
                },
                modifier = modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        textLayoutCoordinates.value = coordinates
                    },
                textStyle = finalStyle,
                cursorBrush = SolidColor(Color.Black),
                readOnly = true
            )
        }

        // 渲染TextToolbar
        textToolbar.Content()
    }
}

/**
 * AnnotatedString entry point; it passes text as null so that SelectableTextInternal reads
 * annotatedText.
 */
@Composable
@JvmName("SelectableText")
fun SelectableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    actions: List<SelectionAction>
) {
    taldeto.fast.component.md.SelectableTextInternal(
        text = null,
        annotatedText = text,
        modifier = modifier,
        style = style,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        actions = actions
    )
}

/**
 * String entry point; annotatedText is null, so the given string is shown as it is.
 */
@Composable
@JvmName("SelectableText")
fun SelectableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    actions: List<SelectionAction>
) {
    taldeto.fast.component.md.SelectableTextInternal(
        text = text,
        annotatedText = null,
        modifier = modifier,
        style = style,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        actions = actions
    )
}
