/*
 * Result of a chat call; the convenience getters read only the first choice and give null when
 * choices is empty, while created defaults to the local clock in milliseconds.
 */
package taldeto.android.eiai.protocol

/**
 * 聊天响应
 */
data class ChatResponse(
    val id: String,
    val model: String,
    val choices: List<Choice>,
    val usage: Usage?,
    val created: Long = System.currentTimeMillis()
) {
    val firstChoice: Choice? get() = choices.firstOrNull()
    
    val content: String? get() = firstChoice?.message?.textContent
    
    val toolCalls: List<ToolCall>? get() = firstChoice?.toolCalls
    
    data class Choice(
        val index: Int,
        val message: Message,
        val finishReason: FinishReason?,
        val toolCalls: List<ToolCall>? = null
    )
}
