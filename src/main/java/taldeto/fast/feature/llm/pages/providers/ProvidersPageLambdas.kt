/*
 * Holds an empty composable slot for the providers page that draws nothing.
 */
package taldeto.fast.feature.llm.pages.providers

import androidx.compose.runtime.Composable

internal val providersPageIntegrityEmptyContent: @Composable () -> Unit = {}
