/*
 * Declares one empty composable lambda that draws nothing when invoked.
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable

internal val confirmDialogLambda: @Composable () -> Unit = @Composable {
}
