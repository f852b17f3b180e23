/*
 * Renders a single-line Material text field for an app bar, with no visible underline, that asks
 * for focus when first shown. It keeps its own TextFieldValue so the cursor and selection survive
 * recomposition, while the text follows the caller's value. Edits update that state and report
 * only the string back.
 */
@file:JvmName("AppBarTextFieldKt")
package taldeto.fast.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun AppBarTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
) {
    // One source is shared by the indicator line, the field and the decoration box, so all three
    // see the same focus and press state.
    val interactionSource = remember { MutableInteractionSource() }
    // The indicator is transparent in focused, unfocused and disabled states, so the indicator
    // line is drawn invisibly.
    val colors = TextFieldDefaults.colors(
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )
    // Color is forced to LocalContentColor after the merge, so the text matches the surrounding
    // content and not the typography's color.
    val textStyle = LocalTextStyle.current.merge(
        MaterialTheme.typography.bodyLarge
    ).copy(
        color = LocalContentColor.current
    )

    // This is created once with the cursor at the end: for value "abc" the selection is
    // TextRange(3), after the c.
    val textFieldState = remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Every recomposition copies in the caller's text while keeping the stored selection, so
    // outside changes to value show up.
    textFieldState.value = textFieldState.value.copy(text = value)
    val focusRequester = remember { FocusRequester() }
    // 输入框刚被显示时请求其获得焦点
    LaunchedEffect(Unit) {
        // The Unit key runs this once each time the field enters composition, not on each
        // recomposition.
        focusRequester.requestFocus()
    }

    // Each edit is stored whole before the string is reported. The decoration box gets the raw
    // value string, so the hint appears only while that string is empty.
    BasicTextField(
        value = textFieldState.value,
        onValueChange = {
            textFieldState.value = it
            onValueChange(it.text)
        },
        modifier = with(TextFieldDefaults) {
            // The caller's modifier comes first, then full width, a 32dp minimum height, the
            // indicator line and last the focus requester.
            modifier
                .fillMaxWidth(fraction = 1f)
                .heightIn(min = 32.dp)
                .indicatorLine(
                    enabled = true,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors,
                    focusedIndicatorLineThickness = FocusedIndicatorThickness,
                    unfocusedIndicatorLineThickness = UnfocusedIndicatorThickness,
                )
                .focusRequester(focusRequester)
        },
        textStyle = textStyle,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = {
                    Text(hint)
                },
                colors = colors,
                contentPadding = PaddingValues(bottom = 4.dp),
            )
        }
    )
}
