/*
 * Stores lists of app and text label results as JSON strings in one private SharedPreferences
 * file, keyed by a caller-chosen cacheKey with a per-key write timestamp that expires after 24
 * hours. Save methods encode the list and write it with the timestamp. Getters check that
 * timestamp, and for app labels a global version marker, before decoding, and they delete stale
 * keys as they go. Maintenance methods scan all keys by prefix to purge expired data, count
 * entries or judge health. All public methods run on the IO dispatcher, and most catch exceptions
 * and return null, an empty map or false.
 */
package taldeto.fast.feature.llm.workflow.services

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import taldeto.fast.feature.llm.workflow.models.AppLabelResult
import taldeto.fast.feature.llm.workflow.models.TextLabelResult

/**
 * 缓存服务 - 管理本地缓存
 */
class CacheService(private val context: android.content.Context) {
    /**
     * Opened lazily on first use, so constructing the service does not touch disk; every key used
     * below lives in this one file.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("llm_text_org_cache", android.content.Context.MODE_PRIVATE)
    }

    /**
     * Unknown fields in stored JSON are ignored and lenient parsing is allowed, so stored text
     * carrying extra fields still decodes into the current result models.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * 保存应用标签缓存
     */
    suspend fun saveAppLabels(appLabels: List<AppLabelResult>, cacheKey: String) = withContext(Dispatchers.IO) {
        try {
            val jsonString = json.encodeToString(appLabels)
            val timestamp = System.currentTimeMillis()

            // The timestamp key has no type prefix, so app and text lists saved under the same
            // cacheKey share one expiry clock. The version marker written here is the one
            // getAppLabels checks.
            prefs.edit()
                .putString("app_labels_$cacheKey", jsonString)
                .putLong("cache_timestamp_$cacheKey", timestamp)
                .putInt("cache_version", 1)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取应用标签缓存
     */
    suspend fun getAppLabels(cacheKey: String): List<AppLabelResult>? = withContext(Dispatchers.IO) {
        try {
            // Only saveAppLabels writes this marker, so until app labels have been saved once it
            // reads 0 and the whole file, text labels included, is cleared.
            val cacheVersion = prefs.getInt("cache_version", 0)
            if (cacheVersion != 1) {
                // 版本不匹配，清除缓存
                clearAllCache()
                return@withContext null
            }

            // A missing timestamp defaults to 0, which is always more than 24 hours old, so a
            // never-saved key counts as expired and its keys are removed.
            val timestamp = prefs.getLong("cache_timestamp_$cacheKey", 0)
            val currentTime = System.currentTimeMillis()

            // 检查是否过期
            val isExpired = currentTime > (timestamp + CACHE_EXPIRY_MS)
            if (isExpired) {
                removeCacheEntry(cacheKey, "app_labels_")
                return@withContext null
            }

            val jsonString = prefs.getString("app_labels_$cacheKey", null)
            // A valid timestamp with no stored list yields null; a decode failure is caught below
            // and also yields null.
            jsonString?.let { json.decodeFromString<List<AppLabelResult>>(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 保存文本标签缓存
     */
    suspend fun saveTextLabels(textLabels: List<TextLabelResult>, cacheKey: String) = withContext(Dispatchers.IO) {
        try {
            val jsonString = json.encodeToString(textLabels)
            val timestamp = System.currentTimeMillis()

            prefs.edit()
                .putString("text_labels_$cacheKey", jsonString)
                .putLong("cache_timestamp_$cacheKey", timestamp)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取文本标签缓存
     */
    suspend fun getTextLabels(cacheKey: String): List<TextLabelResult>? = withContext(Dispatchers.IO) {
        try {
            // Unlike getAppLabels, there is no version check here; expiry uses the same shared
            // timestamp key.
            val timestamp = prefs.getLong("cache_timestamp_$cacheKey", 0)
            val currentTime = System.currentTimeMillis()

            // 检查是否过期
            val isExpired = currentTime > (timestamp + CACHE_EXPIRY_MS)
            if (isExpired) {
                removeCacheEntry(cacheKey, "text_labels_")
                return@withContext null
            }

            val jsonString = prefs.getString("text_labels_$cacheKey", null)
            jsonString?.let { json.decodeFromString<List<TextLabelResult>>(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 清除过期缓存
     */
    suspend fun clearExpiredCache() = withContext(Dispatchers.IO) {
        try {
            val currentTime = System.currentTimeMillis()
            val editor = prefs.edit()

            // 收集所有需要删除的键
            val keysToRemove = mutableListOf<String>()

            // Keys are copied to a list first, so the scan works on a snapshot while removals are
            // only queued.
            prefs.all.keys.toList().forEach { key ->
                if (key.startsWith("cache_timestamp_")) {
                    val timestamp = prefs.getLong(key, 0)
                    if (currentTime - timestamp > CACHE_EXPIRY_MS) {
                        // 提取缓存键
                        val cacheKey = key.removePrefix("cache_timestamp_")

                        // 记录需要删除的缓存数据
                        keysToRemove.add("app_labels_$cacheKey")
                        // Both list kinds are queued because they share the expired timestamp;
                        // removing a key that does not exist is a no-op.
                        keysToRemove.add("text_labels_$cacheKey")
                        keysToRemove.add(key) // 也删除时间戳
                    }
                }
            }

            // 在循环外统一删除
            keysToRemove.forEach { keyToRemove ->
                editor.remove(keyToRemove)
            }

            editor.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除所有缓存
     */
    suspend fun clearAllCache() = withContext(Dispatchers.IO) {
        // Removes every key in the file, including the version marker. Unlike the other methods,
        // failures here are not caught.
        prefs.edit().clear().apply()
    }

    /**
     * 获取缓存统计信息
     */
    suspend fun getCacheStats(): Map<String, Any> = withContext(Dispatchers.IO) {
        try {
            val allKeys = prefs.all.keys
            val appLabelsCount = allKeys.count { it.startsWith("app_labels_") }
            val textLabelsCount = allKeys.count { it.startsWith("text_labels_") }
            val currentTime = System.currentTimeMillis()
            // Expiry is counted per timestamp key, not per list, so one expired key holding both
            // an app and a text list adds 1 here but 2 to total_entries.
            val expiredCount = allKeys.count { key ->
                if (key.startsWith("cache_timestamp_")) {
                    val timestamp = prefs.getLong(key, 0)
                    currentTime - timestamp > CACHE_EXPIRY_MS
                } else false
            }

            mapOf(
                "app_labels_count" to appLabelsCount,
                "text_labels_count" to textLabelsCount,
                "expired_count" to expiredCount,
                "total_entries" to (appLabelsCount + textLabelsCount),
                "cache_version" to prefs.getInt("cache_version", 0)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }

    /**
     * 删除特定缓存条目
     */
    private fun removeCacheEntry(cacheKey: String, prefix: String) {
        // Deleting the shared timestamp means the other list type under the same cacheKey will
        // also read as expired on its next get.
        prefs.edit()
            .remove("$prefix$cacheKey")
            .remove("cache_timestamp_$cacheKey")
            .apply()
    }

    /**
     * 根据应用 ID 获取缓存的应用标签
     */
    suspend fun getAppLabelsForApp(appId: String): AppLabelResult? = withContext(Dispatchers.IO) {
        try {
            // 遍历所有缓存键，查找包含该应用的缓存
            val cacheKeys = prefs.all.keys.filter { it.startsWith("app_labels_") }

            // getAppLabels may delete expired entries or clear the file during this loop. The
            // filtered key list is a separate copy, so iteration still finishes and returns the
            // first match found.
            for (key in cacheKeys) {
                val cacheKey = key.removePrefix("app_labels_")
                val appLabels = getAppLabels(cacheKey)

                val found = appLabels?.find { it.appId == appId }
                if (found != null) {
                    return@withContext found
                }
            }

            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 检查缓存健康状态
     */
    suspend fun isCacheHealthy(): Boolean = withContext(Dispatchers.IO) {
        try {
            val stats = getCacheStats()

            // Values come back as Any, so safe casts with 0 defaults make a failed stats call,
            // which returns an empty map, read as healthy.
            val expiredCount = stats["expired_count"] as? Int ?: 0
            val totalEntries = stats["total_entries"] as? Int ?: 0

            // 如果过期缓存超过50%，认为缓存不健康
            if (totalEntries > 0 && expiredCount.toDouble() / totalEntries > 0.5) {
                return@withContext false
            }

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, and the L suffix makes the result a Long.
     */
    companion object {
        // 缓存有效期：24 小时
        private const val CACHE_EXPIRY_MS = 24 * 60 * 60 * 1000L
    }
}
