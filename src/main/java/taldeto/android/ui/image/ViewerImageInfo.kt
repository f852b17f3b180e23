/*
 * Immutable value that pairs an image id with its abbreviateImage and originImage strings.
 */
package taldeto.android.ui.image

data class ViewerImageInfo(
    val id: String,
    val abbreviateImage: String,
    val originImage: String,
)
