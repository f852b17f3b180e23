/*
 * Shows a title, a 10dp gap and a Material3 switch in one vertically centred row. The caller owns
 * the checked state and updates it through onCheckedChange.
 */
@file:JvmName("SwitchKt")

package taldeto.fast.feature.task.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Switch(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The inner Switch call has no title, so it resolves to Material3's Switch rather than calling
    // this function again.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Text(text = title, fontSize = DefaultFontSize)
            Box(Modifier.size(10.dp))
            Switch(checked = checked, onCheckedChange = onCheckedChange)
        }
    )
}
