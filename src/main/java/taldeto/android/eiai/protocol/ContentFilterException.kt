/*
 * Signals filtered content with code content_filter and status 400.
 */
package taldeto.android.eiai.protocol

class ContentFilterException(message: String = "Content filtered") : 
    AIException(message, "content_filter", 400)
