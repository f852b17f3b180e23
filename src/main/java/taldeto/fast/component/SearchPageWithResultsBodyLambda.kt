/*
 * Composable body lambda that renders SearchResultsContent with no arguments.
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable

internal val SearchPageWithResultsBodyLambda: @Composable () -> Unit = {
    SearchResultsContent()
}
