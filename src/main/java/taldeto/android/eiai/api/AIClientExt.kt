/*
 * Wraps AIClient's blocking chat and callback-based chatStream for Kotlin callers. It offers a
 * builder DSL, suspend variants that run the blocking call on Dispatchers.IO, and callbackFlow
 * adapters that turn stream callbacks into Flow emissions. In each adapter, every callback pushes
 * into the channel with trySend. Completion closes the channel normally and an error closes it
 * with the AIException, so the collector sees the events and then either a normal end or that
 * exception. chatStreamCollect builds on chatTextFlow, and retryWithBackoff can wrap any of these
 * suspend calls.
 */
package taldeto.android.eiai.api

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toCollection
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.Message
import taldeto.android.eiai.protocol.RateLimitException
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.protocol.StreamEvent

/**
 * 使用 DSL 构建请求并发送
 *
 * ```kotlin
 * val response = client.chat {
 *     model("GLM-4.5-Air")
 *     systemPrompt("You are a helpful assistant")
 *     addMessage(Message.user("Hello"))
 * }
 * ```
 */
public fun AIClient.chat(block: ChatRequest.Builder.() -> Unit): ChatResponse {
    val builder = ChatRequest.builder()
    builder.block()
    return chat(builder.build())
}

/**
 * 使用 Kotlin Flow 处理流式响应
 *
 * ```kotlin
 * client.chatFlow(request).collect { event ->
 *     when (event) {
 *         is StreamEvent.Delta -> print(event.content)
 *         is StreamEvent.Complete -> println("\nDone!")
 *     }
 * }
 * ```
 */
public fun AIClient.chatFlow(request: ChatRequest): Flow<StreamEvent> = callbackFlow {
    // The copy sets the stream flag to true for the request actually sent, whatever the caller
    // passed.
    chatStream(
        request.copy(stream = true),
        object : StreamCallback {
            override fun onStart() {
                // trySend does not suspend; the unlimited buffer keeps every event without
                // blocking the callback thread.
                trySend(StreamEvent.Start)
            }

            override fun onDelta(delta: StreamEvent.Delta) {
                trySend(delta)
            }

            override fun onComplete(response: ChatResponse) {
                trySend(StreamEvent.Complete(response))
                // Closing right after sending Complete makes Complete the last event and lets
                // collection end normally.
                close()
            }

            override fun onError(error: AIException) {
                // Closing with the error makes the collector's collect call throw this
                // AIException.
                close(error)
            }
        },
    )

    // Suspends the producer until a callback closes the channel or the collector cancels;
    // callbackFlow throws IllegalStateException if the block returns without it.
    awaitClose()
}.buffer(Channel.UNLIMITED)

/**
 * 收集流式响应完整文本
 */
public suspend fun AIClient.chatStreamCollect(
    message: String,
    model: String? = null,
    systemPrompt: String? = null,
): String {
    // Joins the text chunks in arrival order, so deltas "Hel" and "lo" give "Hello". A stream
    // error propagates as the exception and no partial text is returned.
    return chatTextFlow(message, model, systemPrompt)
        .toCollection(ArrayList())
        .joinToString("")
}

// ==================== 协程支持 ====================

/**
 * 在 IO 调度器上执行同步请求
 */
public suspend fun AIClient.chatSuspend(request: ChatRequest): ChatResponse =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        chat(request)
    }

/**
 * 在 IO 调度器上执行同步请求 - DSL 版本
 */
public suspend fun AIClient.chatSuspend(block: ChatRequest.Builder.() -> Unit): ChatResponse {
    // The block fills the builder before build, so the built request carries every setting made in
    // the block.
    val builder = ChatRequest.builder()
    builder.block()
    return chatSuspend(builder.build())
}

/**
 * 同步请求
 */
public suspend fun AIClient.chatSuspend(
    message: String,
    model: String? = null,
    systemPrompt: String? = null,
    maxTokens: Int? = null,
    temperature: Float? = null,
): ChatResponse =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        chat(message, model, systemPrompt, maxTokens, temperature)
    }

// ==================== 简化文本流式 ====================

/**
 * 流式文本 Flow（简化版）
 *
 * ```kotlin
 * client.chatTextFlow("讲个故事").collect { text ->
 *     print(text)
 * }
 * ```
 */
public fun AIClient.chatTextFlow(
    message: String,
    model: String? = null,
    systemPrompt: String? = null,
): Flow<String> = callbackFlow {
    // A null model falls back to the client's defaultModel.
    val req = ChatRequest.builder()
        .model(model ?: defaultModel)
        .systemPrompt(systemPrompt)
        .addMessage(Message.user(message))
        .stream(true)
        .build()

    chatStream(req, object : StreamCallback {
        override fun onDelta(delta: StreamEvent.Delta) {
            // Deltas with null content are skipped, so only text reaches the collector.
            delta.content?.let { trySend(it) }
        }

        override fun onComplete(response: ChatResponse) {
            // The final response is dropped here; the flow simply ends.
            close()
        }

        override fun onError(error: AIException) {
            close(error)
        }
    })

    awaitClose()
}.buffer(Channel.UNLIMITED)

// ==================== 便捷扩展 ====================

/**
 * 创建多轮对话会话
 *
 * ```kotlin
 * val conversation = client.conversation(systemPrompt = "You are helpful")
 * println(conversation.send("Hello!"))
 * ```
 */
public fun AIClient.conversation(
    model: String? = null,
    systemPrompt: String? = null,
    maxTokens: Int? = null,
): Conversation = Conversation(this, model, systemPrompt, maxTokens)

// ==================== 重试支持 ====================

/**
 * 带重试的请求
 *
 * ```kotlin
 * val response = retryWithBackoff(times = 3) {
 *     client.chatSuspend("Hello")
 * }
 * ```
 */
public suspend fun <T> retryWithBackoff(
    times: Int = 3,
    initialDelay: Long = 1000L,
    maxDelay: Long = 10000L,
    factor: Double = 2.0,
    block: suspend () -> T,
): T {
    // With defaults, if the first two calls fail with 503, the waits are 1000 and then 2000 ms,
    // and the delay grows to 4000. The third call then runs at the end. If times is 1 or less,
    // repeat runs zero times and only the final call is made.
    var currentDelay = initialDelay
    repeat(times - 1) { attempt ->
        try {
            return block()
        } catch (e: RateLimitException) {
            // 限流则等待指定时间
            kotlinx.coroutines.delay(e.retryAfter ?: currentDelay)
        } catch (e: AIException) {
            // Only these server status codes are retried; any other AIException is rethrown at
            // once.
            if (e.statusCode in listOf(500, 502, 503, 504)) {
                kotlinx.coroutines.delay(currentDelay)
            } else {
                throw e
            }
        }
        // Grows the delay by factor, capped at maxDelay, after every failed attempt, including
        // rate-limited ones.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    // The last attempt runs outside any try, so its exception reaches the caller.
    return block()
}
