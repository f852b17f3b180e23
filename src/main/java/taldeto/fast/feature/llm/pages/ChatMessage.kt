/*
 * Holds one chat entry; response time, usage and model default to null, streaming false.
 */
package taldeto.fast.feature.llm.pages

import taldeto.fast.ai.model.AiUsage

data class ChatMessage(
    val content: String,
    val isUser: Boolean,
    val timestamp: Long,
    val responseTime: Long? = null,
    val usage: AiUsage? = null,
    val model: String? = null,
    val isStreaming: Boolean = false,
)
