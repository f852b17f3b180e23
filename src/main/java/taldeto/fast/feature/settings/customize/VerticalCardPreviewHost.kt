/*
 * Preview that renders verticalCardPreview inside ContextWrapper rather than on its own.
 */
package taldeto.fast.feature.settings.customize

import androidx.compose.runtime.Composable
import taldeto.fast.component.ContextWrapper

internal val verticalCardPreviewHost: @Composable () -> Unit = { ContextWrapper(verticalCardPreview) }
