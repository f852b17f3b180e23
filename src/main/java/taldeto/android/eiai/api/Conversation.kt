package taldeto.android.eiai.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.Message

/**
 * 对话管理器 - 自动维护历史记录
 * @param client AI客户端
 * @param model 可选模型名称
 * @param systemPrompt 可选系统提示词
 * @param maxTokens 可选最大token数
 */
class Conversation(
    private val client: AIClient,
    private val model: String? = null,
    private val systemPrompt: String? = null,
    private val maxTokens: Int? = null
) {
    /**
     * History is unsynchronized; concurrent chat calls can interleave messages.
     */
    private val history = mutableListOf<Message>()
    
    /**
     * 添加消息到历史
     * @param message 消息对象
     */
    fun addMessage(message: Message) {
        history.add(message)
    }
    
    /**
     * 发送用户消息并获取AI回复
     * @param userMessage 用户消息内容
     * @return ChatResponse响应对象
     */
    fun chat(userMessage: String): ChatResponse {
        // The user message stays in history even when the call throws, so a retry adds it a second
        // time.
        history.add(Message.user(userMessage))
        val response = client.chat(history, model, systemPrompt, maxTokens)
        // A response with null content leaves the history ending on the user message.
        response.content?.let {
            history.add(Message.assistant(it))
        }
        return response
    }
    
    /**
     * 挂起函数:异步发送消息
     * @param userMessage 用户消息内容
     * @return ChatResponse响应对象
     */
    suspend fun chatSuspend(userMessage: String): ChatResponse = withContext(Dispatchers.IO) {
        chat(userMessage)
    }
    
    /**
     * 清空对话历史
     */
    fun clear() {
        history.clear()
    }
    
    /**
     * 获取对话历史
     * @return 消息列表的副本
     */
    fun getHistory(): List<Message> = history.toList()
}
