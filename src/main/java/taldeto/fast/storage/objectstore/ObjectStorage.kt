/*
 * Stores kotlinx-serialized objects as JSON strings in a Room table keyed by string, blocking the
 * calling thread while the database work runs on Dispatchers.IO. Every call wraps its work in
 * runCatching and logs failures, so loading returns null and put returns a Result instead of
 * throwing. loadObject and clearRecentHistory use one fixed key, while put takes its key from the
 * caller.
 */
package taldeto.fast.storage.objectstore

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.storage.room.ObjectStorageEntity
import taldeto.fast.storage.room.RoomStorageDatabase
import taldeto.fast.util.json

object ObjectStorage {

    /**
     * Returns null both when no row exists and when reading or decoding fails, so callers cannot
     * tell the two cases apart.
     */
    fun <T> loadObject(deserializer: KSerializer<T>): T? = runBlocking(EmptyCoroutineContext) {

        // The key is fixed, so this reads only what put stored under this exact string.
        val key = "recent_execute_history_v4"

        runCatching {
            withContext(Dispatchers.IO) {

                RoomStorageDatabase.getInstance()
                    .objectStorageDao()
                    .getByKey(key)
                    ?.data
                    ?.let { encoded ->
                        json.decodeFromString(deserializer, encoded)
                    }
            }
        }.onFailure {
            error("Failed to load object [$key]: ${it.message}", tag = "ObjectStorage")
        }.getOrNull()
    }

    fun <T> put(serializer: SerializationStrategy<T>, value: T, key: String): Result<Unit> = runBlocking {

        runCatching {

            // Encoding runs before the switch to IO, so a serialization error is caught here and
            // no row is written; updatedAt is the write time in epoch milliseconds.
            val entity = ObjectStorageEntity(
                key = key,
                data = json.encodeToString(serializer, value),
                updatedAt = System.currentTimeMillis()
            )

            withContext(Dispatchers.IO) {
                RoomStorageDatabase.getInstance()
                    .objectStorageDao()
                    .upsert(entity)
            }

        }.onFailure {
            error("Failed to persist object [$key]: ${it.message}", tag = "ObjectStorage")
        }.onSuccess {
            info("Persisted object [$key]", tag = "ObjectStorage")
        }
    }

    fun clearRecentHistory() {
        runBlocking {

            // This is the same key that loadObject reads, so once the delete succeeds, loadObject
            // returns null.
            val key = "recent_execute_history_v4"

            runCatching {

                withContext(Dispatchers.IO) {
                    RoomStorageDatabase.getInstance()
                        .objectStorageDao()
                        .deleteByKey(key)
                }

            }.onFailure {
                error("Failed to remove object [$key]: ${it.message}", tag = "ObjectStorage")
            }.onSuccess {
                info("Removed object [$key]", tag = "ObjectStorage")
            }
        }
    }
}
