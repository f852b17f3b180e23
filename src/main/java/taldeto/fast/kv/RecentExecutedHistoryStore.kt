package taldeto.fast.kv

import logging.ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import taldeto.android.logger.info
import taldeto.fast.storage.objectstore.ObjectStorage
import taldeto.fast.storage.room.RecentExecuteHistoryDao
import taldeto.fast.storage.room.RecentExecuteHistoryEntity
import taldeto.fast.storage.room.RoomStorageDatabase

/**
 * Reads run blocking on the caller and swallow errors, while the suspend writes run on
 * Dispatchers.IO and let exceptions reach the caller.
 */
object RecentExecutedHistoryStore {

    private val historySerializer = ListSerializer(RecentExecuteInfoV3.serializer())

    /** Older records beyond this count are dropped after each add and on replace. */
    private const val MAX_HISTORY_SIZE = 1000

    private fun getHistoryDao(): RecentExecuteHistoryDao {
        return RoomStorageDatabase.getInstance().recentExecuteHistoryDao()
    }

    fun getRecentExecute(limit: Int): List<RecentExecuteInfoV3> =
        try {
            // Blocks the calling thread until the IO work finishes. Any Throwable, including one
            // from the DAO, is logged and turns into an empty list.
            runBlocking {
                withContext(Dispatchers.IO) {
                    getHistoryDao().getRecent(limit).map {
                        RecentExecuteInfoV3(
                            input = it.input,
                            pluginId = it.pluginId,
                            pluginName = it.pluginName
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            ErrorLogger.error("Failed to get recent execute: ", t.message, "RecentExecutedManagerV3")
            emptyList()
        }

    fun migrateFromObjectStorage(): Boolean =
        try {
            // A missing stored object counts as empty, so the result is false and nothing is
            // written or cleared.
            val historyList = ObjectStorage.loadObject(historySerializer) ?: emptyList()
            if (historyList.isEmpty()) {
                false
            } else {
                writeAllEntities(historyList)
                // Runs only after the write succeeds. With an empty list the old storage is left
                // in place.
                ObjectStorage.clearRecentHistory()
                true
            }
        } catch (t: Throwable) {
            ErrorLogger.error(
                "Failed to migrate recent execute from object storage: ",
                t.message,
                "RecentExecutedManagerV3"
            )
            false
        }

    fun replaceAll(list: List<RecentExecuteInfoV3>) {
        try {
            writeAllEntities(list)
        } catch (t: Throwable) {
            ErrorLogger.error("Failed to replace recent execute history: ", t.message, "RecentExecutedManagerV3")
            // The early return skips the success log below, so that log appears only after the DAO
            // call completes.
            return
        }
        info("Replace recent execute history with ${list.size} items", "RecentExecutedManagerV3")
    }

    private fun writeAllEntities(list: List<RecentExecuteInfoV3>) {
        // For three items and a baseTime of 1000, createdAt becomes 1000, 999 and 998, so the
        // first item is the newest.
        val baseTime = System.currentTimeMillis()
        // Earlier entries get later timestamps so the list order is kept
        val entities = list.mapIndexed { index, info ->
            RecentExecuteHistoryEntity(
                input = info.input,
                pluginId = info.pluginId,
                pluginName = info.pluginName,
                createdAt = baseTime - index
            )
        }
        runBlocking {
            withContext(Dispatchers.IO) {
                // Inserted oldest first, so ids (which getRecent orders by) follow createdAt.
                getHistoryDao().replaceAll(entities.asReversed(), MAX_HISTORY_SIZE)
            }
        }
    }

    /**
     * There is no try/catch here, so DAO exceptions reach the caller. The three DAO calls run in
     * this order on the IO dispatcher: older records of the plugin take its current name, the new
     * record is inserted, and the table is trimmed to MAX_HISTORY_SIZE.
     */
    suspend fun addRecentExecute(recentExecute: RecentExecuteInfoV3): Unit =
        withContext(Dispatchers.IO) {
            getHistoryDao().updatePluginName(recentExecute.pluginId, recentExecute.pluginName)
            getHistoryDao().insert(
                RecentExecuteHistoryEntity(
                    input = recentExecute.input,
                    pluginId = recentExecute.pluginId,
                    pluginName = recentExecute.pluginName,
                    createdAt = System.currentTimeMillis()
                )
            )
            getHistoryDao().trimToSize(MAX_HISTORY_SIZE)
        }

    suspend fun clear(): Unit = withContext(Dispatchers.IO) {
        getHistoryDao().clearAll()
    }

    suspend fun removeRecentExecute(recentExecute: RecentExecuteInfoV3): Unit = withContext(Dispatchers.IO) {
        getHistoryDao().delete(recentExecute.pluginId, recentExecute.input)
    }

    /**
     * Unlike getRecentExecute, this keeps createdAt and does not catch failures.
     */
    suspend fun getRecentExecuteRecords(limit: Int): List<RecentExecuteRecord> =
        withContext(Dispatchers.IO) {
            getHistoryDao().getRecent(limit).map {
                RecentExecuteRecord(
                    input = it.input,
                    pluginId = it.pluginId,
                    createdAt = it.createdAt,
                    pluginName = it.pluginName
                )
            }
        }
}
