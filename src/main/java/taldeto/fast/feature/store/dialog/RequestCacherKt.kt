/*
 * Caches protobuf responses under a SHA-256 key derived from the request and exposes each request
 * as a Flow shaped by a cache policy. requestWithCache computes the key once, then, depending on
 * the policy, reads RequestCacher, emits a still-fresh cached answer decoded from JSON through
 * toMessageInstance, and runs requestAction. Each branch saves a successful network answer under
 * the request's key and emits it. A failed request is rethrown into the flow, except under
 * NETWORK_ONLY, where the failure goes to a StoreDialogCallback.
 */
package taldeto.fast.feature.store.dialog

import com.connectrpc.ResponseMessage
import com.google.protobuf.GeneratedMessage
import com.google.protobuf.Message
import com.google.protobuf.util.JsonFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import taldeto.android.logger.error
import taldeto.android.logger.info
import java.security.MessageDigest

/**
 * 扩展函数，将CacheInfo转为消息实例
 *
 * @param clazz 目标消息类型
 * @return 目标消息类型、反序列化异常为null
 */
fun RequestCacher.CacheInfo?.toMessageInstance(clazz: Class<*>): Message? {
    // A null receiver or a null cached value yields null without touching reflection. Any
    // exception from reflection or JSON parsing is logged and turned into null.
    return try {
        this?.value?.let {
            // Calls the static newBuilder on clazz by reflection, so clazz must be a generated
            // message class. Any other class throws, and the catch turns that into null.
            val builder = clazz.getMethod("newBuilder").invoke(null) as? Message.Builder
            JsonFormat.parser()
                .merge(it, builder)
            builder?.build()
        }
    } catch (e: Exception) {
        error("toMessageInstance failed: ${e.message}", "MessageOrBuilderExt")
        null
    }
}

/**
 * 扩展函数，判断RequestCacher缓存是否有效
 *
 * @param expirePeriod 过期时间
 * @return true有效、否则false
 */
fun RequestCacher.CacheInfo?.isCacheValid(expirePeriod: Long): Boolean {
    // Age must be strictly below expirePeriod. With 3600000, an entry saved 3,599,999 ms ago is
    // valid, but one saved exactly 3,600,000 ms ago is not. An expirePeriod of 0 therefore rejects
    // an entry saved in the same millisecond.
    return this != null && (System.currentTimeMillis() - time < expirePeriod) && value != null
}

/**
 * 扩展函数，生成消息的唯一哈希标识
 * @return 哈希特征
 */
fun GeneratedMessage.messageHash(): String {
    val buffer = StringBuilder()
    // Only the fields in allFields are hashed. Sorting them by name makes the text independent of
    // field order, so two messages with id=5 and name=a both give "id=5;name=a;".
    allFields.entries.sortedBy {
        it.key.name
    }.forEach { (k, v) ->
        buffer.append("${k.name}=")
        when (v) {
            is GeneratedMessage -> {
                buffer.append(v.messageHash())
            }

            is List<*> -> {
                // Repeated fields hash message elements recursively and stringify the others, with
                // a comma after each element, so [1,2] becomes "1,2,".
                buffer.append(StringBuilder().let { b ->
                    v.forEach {
                        (it as? GeneratedMessage)?.let { msg ->
                            b.append(msg.messageHash())
                        } ?: b.append("$it")
                        b.append(",")
                    }
                    b.toString()
                })
            }

            else -> {
                buffer.append(v.toString())
            }
        }
        buffer.append(";")
    }
    // SHA-256 of the UTF-8 text fixes the key length whatever the message size.
    val hashBytes = buffer.toString().toByteArray(Charsets.UTF_8).let {
        MessageDigest.getInstance("SHA-256").digest(it)
    }
    // Each byte becomes two lowercase hex digits, giving a 64-character string.
    return hashBytes.fold("") { str, byte -> str + "%02x".format(byte) }
}

/**
 * 扩展函数，生成请求的缓存键
 * @return 哈希特征
 */
fun GeneratedMessage.requestKey(): String {
    return "req_${messageHash()}"
}

/**
 * 带缓存策略的请求
 *
 * @param request 请求（缓存键由它算出）
 * @param responseClazz 响应类型
 * @param requestAction 请求产生
 *
 * @return 结果流
 */
@JvmName("requestWithCacheFor")
inline fun <reified T : GeneratedMessage> requestWithCache(
    request: GeneratedMessage,
    responseClazz: Class<T> = T::class.java,
    config: CachePolicyConfig = CachePolicyConfig(CachePolicy.CACHE_FIRST_ROLLBACK_NET, 3600000L),
    noinline requestAction: suspend () -> ResponseMessage<T>
): Flow<T> = request.requestWithCache(responseClazz, config, requestAction)

/**
 * 带缓存策略的请求
 *
 * @param responseClazz 响应类型
 * @param config 缓存策略; by default a cached answer younger than one hour (3,600,000 ms) is
 * emitted first and the network answer after it
 * @param requestAction 请求产生
 *
 * @return 结果流
 */
fun <T : GeneratedMessage> GeneratedMessage.requestWithCache(
    responseClazz: Class<T>,
    config: CachePolicyConfig = CachePolicyConfig(CachePolicy.CACHE_FIRST_ROLLBACK_NET, 3600000L),
    requestAction: suspend () -> ResponseMessage<T>
): Flow<T> {
    // The key is computed once up front so that saves and log lines in every branch share it.
    val reqId = requestKey()
    return when (config.cachePolicy) {
        CachePolicy.NO_STORE -> {
            channelFlow {
                val response = requestAction()
                response.success {
                    RequestCacher.save(it.message, reqId)
                    // 发射请求
                    info("[$reqId] emit net request", "RequestCacher")
                    trySend(it.message)
                }
                response.failure { fail ->
                    error("[$reqId] emit net request failed", "RequestCacher")
                    // Throwing inside channelFlow fails the flow, so a collector sees the cause as
                    // an exception.
                    throw fail.cause
                }
            }
        }

        CachePolicy.CACHE_FIRST_ROLLBACK_NET -> {
            channelFlow {
                val cachedInfo = RequestCacher.get(requestKey())
                // A valid cache entry is emitted first, but the network call below still runs. A
                // collector may therefore receive two values, cached then fresh.
                if (cachedInfo.isCacheValid(config.expirePeriod)) {
                    @Suppress("UNCHECKED_CAST")
                    (cachedInfo.toMessageInstance(responseClazz) as T?)?.let {
                        info("[$reqId] emit cache", "RequestCacher")
                        trySend(it)
                    }
                }
                // If the request fails after a cached value was already emitted, the flow still
                // ends with the exception.
                val requestDeferred = requestAction()
                // Caches the answer under the request's key, then emits it.
                val storeWriting: (ResponseMessage.Success<T>) -> Unit = {
                    RequestCacher.save(it.message, reqId)
                    info("[$reqId] emit net request", "RequestCacher")
                    trySend(it.message)
                }
                requestDeferred.success(storeWriting)
                requestDeferred.failure {
                    error("[$reqId] emit net request failed", "RequestCacher")
                    // The rethrown cause becomes the flow's failure for the collector.
                    throw it.cause
                }
            }
        }

        CachePolicy.CACHE_FIRST_ONLY -> {
            channelFlow {
                val cachedInfo = RequestCacher.get(requestKey())
                // The entry is decoded before the validity check, so an undecodable entry counts
                // as a miss and falls through to the network.
                @Suppress("UNCHECKED_CAST")
                val cachedMessage = cachedInfo.toMessageInstance(responseClazz) as T?
                if (cachedInfo.isCacheValid(config.expirePeriod) && cachedMessage != null) {
                    info("[$reqId] emit cache", "RequestCacher")
                    trySend(cachedMessage)
                    // Returning ends the producer block, so the network is not called when a
                    // usable cache entry exists.
                    return@channelFlow
                }
                val requestDeferred = requestAction()
                // Caches the answer under the request's key, then emits it.
                val storeWriting: (ResponseMessage.Success<T>) -> Unit = {
                    RequestCacher.save(it.message, reqId)
                    info("[$reqId] emit net request", "RequestCacher")
                    trySend(it.message)
                }
                requestDeferred.success(storeWriting)
                requestDeferred.failure {
                    error("[$reqId] emit net request failed", "RequestCacher")
                    throw it.cause
                }
            }
        }

        CachePolicy.NETWORK_ONLY -> {
            channelFlow {
                // The callback receives the request, policy, response class, key and this producer
                // scope before the request starts.
                StoreDialogCallback(
                    this@requestWithCache,
                    config,
                    responseClazz,
                    reqId,
                    this,
                    1
                ).let { cacheFallback ->
                    val response = requestAction()
                    response.success {
                        RequestCacher.save(it.message, requestKey())
                        info("[$reqId] emit net request", "RequestCacher")
                        trySend(it.message)
                    }
                    // Failures are passed to the callback here, not rethrown as in the other
                    // branches.
                    response.failure(cacheFallback)
                }

            }
        }
    }

}
