/*
 * Holds composable lambdas that stack text icons and resource icons in columns, plus an empty
 * lambda handed to ContextWrapper.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws nothing; it serves only as the content passed to ContextWrapper.
 */
internal val iconLambda: @Composable () -> Unit =
    @Composable {
    }

internal val iconTextLambda: @Composable () -> Unit =
    @Composable {
        Column {
            TextIcon(text = "文")
            // 48.dp.value passes the raw float 48, not a Dp.
            TextIcon(size = 48.dp.value, text = "A")
            TextIcon(tint = Color.Green, text = "翻")
        }
    }

internal val iconResourceLambda: @Composable () -> Unit =
    @Composable {
        // The Column below is emitted after ContextWrapper as a sibling, not inside it.
        ContextWrapper(iconLambda)
        Column {
            ResourceIcon()
            ThemedIcon()
        }
    }
