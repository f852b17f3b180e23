/*
 * Holds the two fixed contents of the text selection menu, each created once in the object and
 * shared by every use. The copy lambda takes RowScope as its receiver, so it can fill a button's
 * row content directly. Its icon has no content description because the Text after it labels the
 * button, and an 8dp Spacer separates the two.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.Copy
import compose.icons.feathericons.X

/**
 * TextSelectionMenu 组件的 lambda 缓存
 */
object TextSelectionMenuLambdas {
    val closeButtonLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.X,
            contentDescription = "关闭",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // FilledTonalButton content: RowScope.() -> Unit
    val copyButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = FeatherIcons.Copy,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("复制文本")
    }
}
