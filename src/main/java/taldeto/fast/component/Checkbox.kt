/*
 * Builds a settings-style row with a title, an optional smaller dimmed subtitle beneath it, and a
 * Material 3 checkbox on the right. The row holds no state of its own: the caller supplies checked
 * and receives each toggle through onCheckedChange.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.theme.appTheme

/**
 * 带标题与副标题的复选框
 *
 * @param title 标题
 * @param subtitle 副标题
 * @param checked 是否选中
 * @param onCheckedChange 选中回调
 */
@Composable
fun TitledCheckbox(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
) {
    Row(
        modifier = modifier.padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The filling weight gives the text column all width the checkbox does not use, so long
        // text wraps and the checkbox stays at the right edge.
        Column(
            modifier = Modifier.weight(1f, true),
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title)
            // A null subtitle adds nothing, leaving only the title line.
            subtitle?.let {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .alpha(0.6f),
                    fontSize = 12.sp,
                    lineHeight = 15.sp
                )
            }
        }
        // Only the checkbox reacts to taps, and it shows a new state only after the caller passes
        // back an updated checked value.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * TitledCheckbox 预览。
 */
@Composable
private fun PreviewTitledCheckbox() {
    appTheme {
        // The empty callback ignores toggles, so this sample always stays checked.
        TitledCheckbox(
            title = "通知我产品更新",
            subtitle = "开启后可通过邮件接收版本更新提醒。",
            checked = true,
            onCheckedChange = {}
        )
    }
}
