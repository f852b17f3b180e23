/*
 * Detail level attached to image content; AUTO is the default.
 */
package taldeto.android.eiai.protocol

enum class ImageDetail {
    AUTO,
    LOW,
    HIGH
}
