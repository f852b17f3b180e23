/*
 * Builds the input rows used by the task forms: a compact number field, a titled row that shows a
 * value and reports taps, and a titled editable text row. None of them keep state of their own.
 * IntTextField rebuilds its TextFieldValue from the Int on every recomposition and sends parsed
 * input back, so the caller must feed the new value back in. SimpleTextField works the same way
 * with a String. Both titled rows put a title above a row styled by fieldBackground, which reads
 * the theme and so must be called during composition.
 */
@file:JvmName("TextFieldKt")

package taldeto.fast.feature.task.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.component.VectorIcon

/**
 * Cursor offset used when there is no value, which puts the cursor at index 0 of the empty text.
 */
const val DefaultCount = 0

/**
 * Size of the title labels in both titled rows; the field contents use 14.sp instead.
 */
val DefaultFontSize = 16.sp

/**
 * Shows an optional Int as a single-line numeric field. Null shows as empty text, and any edit
 * that does not parse as an Int is reported as null, including clearing the field.
 */
@Composable
fun IntTextField(
    value: Int?,
    onValueChange: (Int?) -> Unit,
    modifier: Modifier = Modifier
) {
    // Null becomes the empty string so the field shows nothing rather than the word null.
    val text: String = value?.toString() ?: ""
    // For example, value 120 gives length 3, so the selection is TextRange(3), a collapsed cursor
    // after the last digit; null gives 0.
    val length = value?.toString()?.length ?: DefaultCount
    // Cursor is placed at the end of the current number
    val textFieldValue = TextFieldValue(
        text = text,
        selection = TextRange(length)
    )

    // The selection passed in is always the end of the text, so the cursor shown stays at the end
    // after each change. Parsing examples: "42" gives 42, "-5" gives -5, "12a" gives null, and
    // "99999999999" overflows Int and gives null.
    BasicTextField(
        value = textFieldValue,
        onValueChange = { newValue: TextFieldValue ->
            val intValue = newValue.text.toIntOrNull()
            onValueChange(intValue)
        },
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(10.dp)
            )
            .height(40.dp)
            .width(80.dp)
            .wrapContentSize(),
        textStyle = LocalTextStyle.current.copy(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number
        ),
        singleLine = true,
        decorationBox = @Composable { innerTextField ->
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.CenterStart
            ) {
                // The decoration box places the editable text at the vertical centre on the left
                // of the field.
                innerTextField()
            }
        }
    )
}

/**
 * Shows a title over a one-line value that cannot be typed into. A tap on the value text or on the
 * edit icon calls onClick, so editing happens wherever the caller sends it. A null or empty value
 * shows the placeholder.
 */
@Composable
fun TitledTextField(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    editable: Boolean = false,
    onDelete: (() -> Unit)? = null,
    title: String,
    value: String?,
    placeholder: String,
    leading: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 4.dp),
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = DefaultFontSize
            )
        // fieldBackground applies its 4.dp padding before the background, so the rounded shape is
        // inset. This extra 10.dp comes after the background and so pads the contents inside it.
        // The let names the chain modifier, which shadows the parameter.
        fieldBackground()
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .let { modifier ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = modifier
                ) {
                    // The leading slot and its 4.dp gap take up space only when leading content is
                    // given.
                    leading?.let {
                        it.invoke()
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // weight(1f) gives the text whatever width is left after the leading slot and
                    // the trailing icons, so a long value is cut short with an ellipsis instead of
                    // pushing the icons out.
                    Text(
                        text = if (value.isNullOrEmpty()) placeholder else value,
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                            .padding(horizontal = 4.dp)
                            .clickable { onClick() },
                        color = Color.Unspecified,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The delete icon appears only when onDelete is non-null. Tapping it calls
                    // onDelete, never onClick.
                    onDelete?.let {
                        VectorIcon(
                            modifier = Modifier
                                .clickable {
                                    it()
                                }
                                .padding(4.dp),
                            vector = Icons.Default.Delete,
                            size = 20f,
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    // editable only adds the edit icon; tapping it runs the same onClick as
                    // tapping the text.
                    if (editable) {
                        VectorIcon(
                            modifier = Modifier
                                .clickable {
                                    onClick()
                                }
                                .padding(4.dp),
                            vector = Icons.Default.Edit,
                            size = 20f,
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                    }
                }
            }
    }
}


/** [SimpleTextField] under the name and argument order the plugin editors call it with. */
@Composable
fun LabeledTextField(
    modifier: Modifier?,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
) = SimpleTextField(modifier ?: Modifier, label, value, onValueChange, placeholder)

/**
 * A single-line text input under a title, controlled by the caller. Each edit goes straight to
 * onValueChange, and the field shows whatever value is passed back.
 */
@Composable
fun SimpleTextField(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 4.dp),
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = DefaultFontSize
        )
        // No inner padding is added here, unlike TitledTextField. The 14.dp horizontal padding on
        // the BasicTextField keeps the text away from the background edge.
        fieldBackground()
            .let { modifier ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = modifier
            ) {
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp),
                    textStyle = LocalTextStyle.current.copy(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
                    decorationBox = { innerTextField ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The placeholder is drawn only while value is empty, composed
                                // before the inner field in the same Box, so it sits beneath the
                                // field.
                                if (value.isEmpty()) {
                                    Text(
                                        text = placeholder,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                                        fontSize = 14.sp,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                                innerTextField()
                            }

                            // This edit icon is decoration only and has no click handler of its
                            // own.
                            VectorIcon(
                                vector = Icons.Default.Edit,
                                size = 20f,
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * Returns a new modifier chain on each call, which callers extend. The fill is
 * onSecondaryContainer at 10% alpha.
 */
@Composable
fun fieldBackground(): Modifier {
    // With height 50.dp and 4.dp vertical padding inside it, the rounded background is drawn 42.dp
    // tall.
    return Modifier
        .fillMaxWidth()
        .height(50.dp)
            .padding(horizontal = 4.dp, vertical = 4.dp)
        .background(
                color = MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.1f),
        shape = RoundedCornerShape(10.dp)
    )
}
