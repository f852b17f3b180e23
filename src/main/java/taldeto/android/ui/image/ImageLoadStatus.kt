/*
 * The states an image load can report; only LOADING is defined.
 */
package taldeto.android.ui.image

/**
 * Load state shown by [LoadStatusImage].
 */
enum class ImageLoadStatus {
    LOADING,
}
