/*
 * Shows suspend-based chat calls: one awaited request whose reply is printed, then several sent at
 * once whose replies are printed in question order.
 */
package taldeto.android.eiai.example

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import taldeto.android.eiai.Eiai
import taldeto.android.eiai.api.chatSuspend

/**
 * Usage examples for the AI client.
 */
class Examples {
    
    suspend fun coroutineUsage() {
        val client = Eiai.openai("your-api-key")
        
        // Single suspend request
        val response = client.chatSuspend("Hello!")
        println(response.content)
        
        // Parallel requests
        coroutineScope {
            val questions = listOf("Question 1", "Question 2", "Question 3")
            // async starts every request before awaitAll suspends, and results keep list order; a
            // failed request cancels the coroutineScope and rethrows its error.
            val responses = questions.map { q ->
                async { client.chatSuspend(q) }
            }.awaitAll()
            
            responses.forEach { println(it.content) }
        }
    }
}
