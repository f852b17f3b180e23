/*
 * Signals a malformed request, with code invalid_request and status 400.
 */
package taldeto.android.eiai.protocol

class InvalidRequestException(message: String) : 
    AIException(message, "invalid_request", 400)
