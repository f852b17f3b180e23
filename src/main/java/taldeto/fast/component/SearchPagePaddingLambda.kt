/*
 * Holds an internal composable lambda that takes a single PaddingValues argument.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal val SearchPagePaddingLambda: @Composable (PaddingValues) -> Unit = { paddingValues ->
    throw NullPointerException()
}
