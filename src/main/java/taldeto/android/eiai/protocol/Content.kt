/*
 * Models one message part: text, or an image or audio clip given either by URL or inline as
 * base64.
 */
package taldeto.android.eiai.protocol

/**
 * Content Types
 */
sealed class Content {
    data class Text(val text: String) : Content()
    data class ImageUrl(
        val url: String,
        val detail: ImageDetail = ImageDetail.AUTO
    ) : Content()
    /**
     * mimeType defaults to image/png; override it for other encoded formats.
     */
    data class ImageBase64(
        val base64: String,
        val mimeType: String = "image/png",
        val detail: ImageDetail = ImageDetail.AUTO
    ) : Content()
    data class AudioUrl(
        val url: String,
        val mimeType: String = "audio/wav"
    ) : Content()
    data class AudioBase64(
        val base64: String,
        val mimeType: String = "audio/wav"
    ) : Content()
}
