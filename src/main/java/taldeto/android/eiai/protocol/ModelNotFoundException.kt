/*
 * Signals an unknown model, with code model_not_found and status 404.
 */
package taldeto.android.eiai.protocol

class ModelNotFoundException(message: String) : 
    AIException(message, "model_not_found", 404)
