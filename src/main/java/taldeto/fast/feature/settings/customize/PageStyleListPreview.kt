/*
 * Preview lambda that only renders pageStyleListExpanded(), with no arguments or wrapper.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable

internal val pageStyleListPreview: @Composable () -> Unit = { pageStyleListExpanded() }
