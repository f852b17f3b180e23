/*
 * Supplies the icons for message bubble actions: search at 20dp in onSurface, and copy and reroll
 * at 18dp in onSurfaceVariant. Each lambda is one instance held by the object, so handing it to an
 * icon slot does not create a new lambda on each composition.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.Copy
import compose.icons.feathericons.RotateCcw
import compose.icons.feathericons.Search

/**
 * MessageBubbles 组件的 lambda 缓存
 */
object MessageBubblesLambdas {
    /**
     * The content descriptions here are fixed Chinese literals rather than string resources, so
     * they stay the same whatever the app locale.
     */
    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.Search,
            contentDescription = "识别",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    val copyIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.Copy,
            contentDescription = "复制",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val rerollIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.RotateCcw,
            contentDescription = "重写",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
