/*
 * Provides placeholder content for a streaming reply: a padded row with TypingDots followed by the
 * thinking label, 12dp apart and centred vertically. It also provides a no-op lambda for slots
 * that must be filled but show nothing. Both are created once in the object.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.android.util.getString2
import taldeto.fast.R

/**
 * StreamingComponents 组件的 lambda 缓存
 */
object StreamingComponentsLambdas {
    val streamingTextLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TypingDots()
            // The label is fetched with getString2 each time the lambda composes, not through
            // stringResource.
            Text(
                text = getString2(R.string.thinking),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    val emptyLambda: @Composable () -> Unit = {}
}
