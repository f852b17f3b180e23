/*
 * Composable body lambda that calls SearchTopAppBar with null and false arguments.
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable

internal val SearchPageBodyLambda: @Composable () -> Unit = {
    SearchTopAppBar(null, null, null, false, null, null, null)
    throw NullPointerException()
}
