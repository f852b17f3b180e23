/*
 * Renders a single-line search input in a Compose Row, with an optional leading slot, a
 * transparent TextField that fills the remaining width, and a trailing area. The caller owns the
 * text: edits come back through onValueChange, and by default the Search IME action calls onSubmit
 * with the current value. The trailing area is either the caller's trailingContent or a default
 * chain: an optional onClear icon, then a loading spinner, a clear icon or an empty spacer.
 * BottomSearchBarStyle supplies the shapes, height bounds, optional colors and font size, and null
 * colors fall back to a theme or fixed color.
 */
package taldeto.fast.component.bottomsearch

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * 底部搜索栏 组件
 *
 * @param modifier 组件的 Modifier
 * @param autoFocus 是否自动获取焦点
 * @param focusRequester 可选的 FocusRequester，用于手动控制焦点请求
 * @param enabled 输入框是否处于启用状态
 * @param value 输入框文本值。
 * @param onValueChange 文本变化回调。
 * @param placeholder 占位提示文本。
 * @param onClear 可选的捕获点击事件
 * @param onSubmit 用户触发提交动作时调用。
 * @param isLoading 是否显示加载指示器。
 * @param keyboardOptions 键盘选项，默认是 searchable 选项。
 * @param keyboardActions 键盘动作，默认 触发提交动作
 * @param leadingContent 最左侧布局
 * @param trailingContent 自定义尾部区域内容，如果不为 null，则不会使用默认布局与右侧按钮
 * @param style 样式
 */
@Deprecated(message = "试验功能")
@Composable
fun BottomSearchBar(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onSubmit: (TextFieldValue) -> Unit,
    onClear: (() -> Unit)? = null,
    autoFocus: Boolean = false,
    focusRequester: FocusRequester? = null,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    placeholder: String = "搜索…",
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Search,
    ),
    keyboardActions: KeyboardActions = KeyboardActions(
        onSearch = { onSubmit(value) },
    ),
    leadingContent: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    style: BottomSearchBarStyle = BottomSearchBarStyle(
        outerShape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        ),
        innerShape = RoundedCornerShape(100.dp),
        minHeight = 50.dp,
        maxHeight = 100.dp,
    )
) {
    // remember has no keys, so the requester chosen on first composition is kept, and a different
    // focusRequester passed later is not picked up. Falling back to a new FocusRequester lets
    // autoFocus work when the caller supplies none.
    val focusRequesterInner = remember { focusRequester ?: FocusRequester() }
    if (autoFocus) {
        // Keyed on Unit, the effect runs once when it enters composition with autoFocus true. If
        // autoFocus turns false and then true again, the effect leaves and re-enters composition,
        // so focus is requested again.
        LaunchedEffect(Unit) {
            // The TextField below attaches this same requester through Modifier.focusRequester, so
            // the request moves focus to the input.
            focusRequesterInner.requestFocus()
        }
    }
    // A null style color falls back to the theme's surfaceBright for the outer layer, and the
    // inner layer falls back to a fixed color constant.
    val outerContainerColor = style.outerContainerColor ?: MaterialTheme.colorScheme.surfaceBright
    val innerContainerColor = style.innerContainerColor ?: Color(0x23746A6A)

    // Modifier order matters here: the outer background is drawn over the full bounds first, then
    // the caller's modifier applies, then the inner background and clip. With modifier =
    // Modifier.padding(8.dp), an 8 dp band of the outer color surrounds the inner shape, and
    // clipping to innerShape keeps all children inside it.
    Row(
        modifier = Modifier
            .background(outerContainerColor, style.outerShape)
            .then(modifier)
            .background(innerContainerColor, style.innerShape)
            .clip(style.innerShape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // leadingContent
        if (leadingContent != null) {
            // Drawn at its own size before the TextField, so it narrows the width that the
            // weighted field receives.
            leadingContent()
        }


        // 输入框
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f, fill = true)
                .fillMaxHeight()
                .heightIn(min = style.minHeight, max = style.maxHeight)
                .focusRequester(focusRequesterInner)
                .padding(start = 6.dp),
            enabled = enabled,
            textStyle = if (style.fontSizeSp != null) TextStyle(fontSize = style.fontSizeSp) else TextStyle.Default,
            placeholder = {
                Text(
                    text = placeholder,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            },
            trailingIcon = null,
            prefix = null,
            suffix = null,
            supportingText = null,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )

        // A non-null trailingContent replaces the whole default trailing area, so the onClear
        // icon, the loading indicator and the clear icon are all skipped.
        if (trailingContent != null) {
            trailingContent()
        } else {
            // 清除按钮（可选）
            if (onClear != null) {
                // Shown only when onClear is provided, and placed before the loading or clear
                // icon. Clicks are ignored while enabled is false.
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(enabled = enabled, onClick = { onClear() })
                        .padding(horizontal = 2.dp)
                )
            }


            // 加载中或清除按钮
            if (isLoading) {
                // While isLoading is true, the spinner takes the place of the clear icon even if
                // there is text. The 20 dp box holds a 20 dp indicator, with 10 dp of padding
                // before it and 20 dp after.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 20.dp)
                        .size(20.dp)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        strokeWidth = 2.dp,
                    )
                }
            } else {
                // When not loading, non-empty text shows the clear icon, and empty text gives a
                // fixed 20 dp spacer instead.
                if (value.text.isNotEmpty()) {
                    // This icon clears the text by calling onValueChange with an empty
                    // TextFieldValue, which puts the selection at position 0, and leaves it to the
                    // caller's state to apply the change. It does not call onClear.
                    Icon(
                        imageVector = Icons.Filled.Clear,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable(
                                enabled = enabled,
                                onClick = { onValueChange(TextFieldValue("")) }
                            )
                            .padding(start = 10.dp, end = 20.dp),
                    )
                } else {
                    // 保持控件一致性的站位
                    Box(Modifier.width(20.dp))
                }
            }
        }
    }
}
