/*
 * Prints a completion line with the response's total token count, or the text null when usage is
 * absent.
 */
package taldeto.android.eiai.example

import taldeto.android.eiai.protocol.ChatResponse

/**
 * Function handler for done.
 */
class StreamingDoneHandler : (ChatResponse) -> Unit {
    override fun invoke(response: ChatResponse) {
        println("\n\nDone! Tokens: ${response.usage?.totalTokens}")
    }
}
