/*
 * Serves as an error callback that prints the AI exception's message after an "Error:" prefix.
 */
package taldeto.android.eiai.example

import taldeto.android.eiai.protocol.AIException

/**
 * Function handler for error.
 */
class StreamingErrorHandler : (AIException) -> Unit {
    override fun invoke(error: AIException) {
        println("Error: ${error.message}")
    }
}
