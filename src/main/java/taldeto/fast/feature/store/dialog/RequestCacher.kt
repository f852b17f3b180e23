/*
 * Caches protobuf messages as JSON text in an in-memory map, each stamped with its save time; save
 * converts and stores, get reads back.
 */
package taldeto.fast.feature.store.dialog

import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat
import logging.ErrorLogger
import kotlinx.serialization.Serializable

object RequestCacher {

    @Serializable
    data class CacheInfo(
        val key: String,
        val time: Long,
        val value: String?
    )

    val cache: MutableMap<String, CacheInfo> = mutableMapOf()

    fun get(key: String): CacheInfo? = cache[key]

    fun save(message: MessageOrBuilder, key: String) = message.cacheMessage(key)

    fun MessageOrBuilder.cacheMessage(key: String) {
        // Drop the oldest entry once more than ten are cached
        if (cache.size > 10) {
            // The map keeps insertion order, so the first key is the oldest; eleven entries drop
            // to ten before the add.
            cache.remove(cache.keys.first())
        }

        val time = System.currentTimeMillis()
        // If printing fails, the entry is still stored with a null value.
        val value = try {
            JsonFormat.printer().preservingProtoFieldNames().print(this)
        } catch (e: Exception) {
            ErrorLogger.eLog("toJsonStr failed: ", e.message, "MessageOrBuilderExt")
            null
        }
        cache[key] = CacheInfo(key, time, value)
    }
}
