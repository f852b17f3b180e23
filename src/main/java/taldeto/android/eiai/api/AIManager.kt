/*
 * Routes chat requests to one of a fixed set of named AI clients, which are collected through the
 * nested Builder. Sync calls go to the default client or a named one. Async and streaming calls do
 * the same lookup but run on a shared thread pool. chatRace runs one request on several clients at
 * once, and chatWithFallback tries the clients one after another. The pool serves work until
 * shutdown is called.
 */
package taldeto.android.eiai.api

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import taldeto.android.eiai.protocol.AIException
import taldeto.android.eiai.protocol.ChatRequest
import taldeto.android.eiai.protocol.ChatResponse
import taldeto.android.eiai.protocol.StreamCallback
import taldeto.android.eiai.util.EiaiLogger

/**
 * AI 管理器
 * 
 * 管理多个AI客户端,支持切换和并发调用
 */
class AIManager private constructor(
    private val clients: Map<String, AIClient>,
    private val defaultClientKey: String?
) {
    
    /**
     * chatAsync, chatStream and chatRace share this pool, which creates threads on demand.
     */
    private val executor = Executors.newCachedThreadPool()
    
    /**
     * 使用默认客户端聊天
     */
    fun chat(request: ChatRequest): ChatResponse {
        // The result is null only when no client resolves, and error() then throws
        // IllegalStateException.
        return getDefaultClient()?.chat(request)
            ?: error("No client configured")
    }
    
    /**
     * 使用指定客户端聊天
     */
    fun chat(clientName: String, request: ChatRequest): ChatResponse {
        return getClient(clientName)?.chat(request)
            ?: throw IllegalArgumentException("Client not found: $clientName")
    }
    
    /**
     * 异步聊天
     */
    fun chatAsync(request: ChatRequest, callback: (Result<ChatResponse>) -> Unit) {
        executor.execute {
            // Any Exception, including a missing-client error, becomes a failure Result, and the
            // callback runs on a pool thread.
            val result = try {
                Result.success(chat(request))
            } catch (e: Exception) {
                Result.failure(e)
            }
            callback(result)
        }
    }
    
    /**
     * 流式聊天
     */
    fun chatStream(request: ChatRequest, callback: StreamCallback) {
        // The client is looked up on the caller's thread, so a missing client throws here; only
        // the streaming runs on the pool.
        val client = getDefaultClient() ?: error("No client configured")
        executor.execute { client.chatStream(request, callback) }
    }
    
    /**
     * 并发请求
     * 按顺序等待各任务,返回第一个成功的结果
     */
    fun chatRace(request: ChatRequest, clientNames: List<String>): ChatResponse {
        EiaiLogger.d("race clients=$clientNames", TAG)
        
        // Names that match no client are dropped, and every matched task starts at once.
        val futures = clientNames.mapNotNull { name ->
            getClient(name)?.let { client ->
                executor.submit<ChatResponse> { client.chat(request) }
            }
        }
        
        require(futures.isNotEmpty()) { "No valid clients" }
        
        var result: ChatResponse? = null
        var lastError: Exception? = null
        
        // Futures are awaited in list order, not in the order they finish. For example, with [a,
        // b], if a fails at 2 s and b is done at 1 s, b wins at 2 s. An earlier future that runs
        // past 60 s hands over to the next one.
        for (future in futures) {
            try {
                result = future.get(60, TimeUnit.SECONDS)
                EiaiLogger.d("race winner", TAG)
                break
            } catch (e: Exception) {
                // This is whatever get threw, such as ExecutionException wrapping the client's
                // error, or TimeoutException.
                lastError = e
            }
        }
        
        // 取消其他任务
        futures.forEach { it.cancel(true) }
        
        return result ?: throw (lastError ?: AIException("All clients failed"))
    }
    
    /**
     * 使用 fallback 策略
     * 按顺序尝试,失败则使用下一个
     */
    fun chatWithFallback(request: ChatRequest, clientNames: List<String>): ChatResponse {
        EiaiLogger.d("fallback clients=$clientNames", TAG)
        
        var lastError: Exception? = null
        
        for (name in clientNames) {
            // Unknown names are skipped, and if none match, the generic AIException is thrown.
            val client = getClient(name) ?: continue
            
            try {
                EiaiLogger.v("try $name", TAG)
                val response = client.chat(request)
                EiaiLogger.d("ok $name", TAG)
                return response
            } catch (e: AIException) {
                lastError = e
            }
        }
        
        EiaiLogger.e("all failed", TAG)
        throw (lastError ?: AIException("All clients failed"))
    }
    
    companion object {
        private const val TAG = "EIAI-Manager"
        
        fun builder(): Builder = Builder()
    }
    
    /**
     * AIManager 构建器
     */
    class Builder {
        private val clients = mutableMapOf<String, AIClient>()
        private var defaultClientKey: String? = null
        
        /**
         * 添加客户端
         * @param name 客户端名称
         * @param client AI客户端实例
         */
        fun addClient(name: String, client: AIClient): Builder {
            EiaiLogger.v("add $name (${client.providerName})", TAG)
            clients[name] = client
            // The first name added becomes the default unless setDefault overrides it.
            if (defaultClientKey == null) {
                defaultClientKey = name
            }
            return this
        }
        
        /**
         * 添加OpenAI客户端
         * @param name 名称
         * @param apiKey API密钥
         * @param baseUrl 自定义API地址(可选)
         */
        fun addOpenAI(name: String = "openai", apiKey: String, baseUrl: String? = null): Builder {
            return addClient(name, AIClient.openai(apiKey, baseUrl))
        }
        
        /**
         * 添加Claude客户端
         * @param name 名称
         * @param apiKey API密钥
         * @param baseUrl 自定义API地址(可选)
         */
        fun addClaude(name: String = "claude", apiKey: String, baseUrl: String? = null): Builder {
            return addClient(name, AIClient.claude(apiKey, baseUrl))
        }
        
        /**
         * 添加Gemini客户端
         * @param name 名称
         * @param apiKey API密钥
         * @param baseUrl 自定义API地址(可选)
         */
        fun addGemini(name: String = "gemini", apiKey: String, baseUrl: String? = null): Builder {
            return addClient(name, AIClient.gemini(apiKey, baseUrl))
        }
        
        /**
         * 添加OpenRouter客户端
         * @param name 名称
         * @param apiKey API密钥
         * @param baseUrl 自定义API地址(可选)
         */
        fun addOpenRouter(name: String = "openrouter", apiKey: String, baseUrl: String? = null): Builder {
            return addClient(name, AIClient.openRouter(apiKey, baseUrl))
        }
        
        /**
         * 设置默认客户端
         * @param name 客户端名称
         */
        fun setDefault(name: String): Builder {
            // The name is not checked, and an unknown name makes getDefaultClient fall back to the
            // first client.
            defaultClientKey = name
            return this
        }
        
        /**
         * 构建AIManager实例
         */
        fun build(): AIManager {
            require(clients.isNotEmpty()) { "At least one client is required" }
            return AIManager(clients, defaultClientKey)
        }
    }
    
    /**
     * 获取指定客户端
     * @param name 客户端名称
     * @return AIClient实例,不存在则返回null
     */
    fun getClient(name: String): AIClient? = clients[name]
    
    /**
     * 获取默认客户端
     * @return 默认AIClient实例
     */
    fun getDefaultClient(): AIClient? {
        // The builder's map keeps insertion order, so the fallback here is the first client added.
        return defaultClientKey?.let { clients[it] } ?: clients.values.firstOrNull()
    }
    
    /**
     * 获取所有客户端名称
     * @return 客户端名称列表
     */
    fun getClientNames(): Set<String> = clients.keys
    
    /**
     * 关闭管理器,释放线程池资源
     */
    fun shutdown() {
        // Running tasks finish, but later chatAsync, chatStream or chatRace submissions throw
        // RejectedExecutionException.
        executor.shutdown()
    }
}
