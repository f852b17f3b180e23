/*
 * Declares three empty composable lambdas that draw nothing and can fill a no-argument composable
 * slot.
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable

internal val screenLambda1: @Composable () -> Unit = @Composable {}

internal val screenLambda2: @Composable () -> Unit = @Composable {}

internal val screenLambda3: @Composable () -> Unit = @Composable {}
