/*
 * Empty class marked @Stable so Compose can treat instances as stable state.
 */
package taldeto.android.ui.image

import androidx.compose.runtime.Stable

@Stable
class ImageViewerState
