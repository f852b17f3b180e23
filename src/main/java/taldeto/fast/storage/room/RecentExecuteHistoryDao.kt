/*
 * Declares the queries on recent_execute_history, which return rows newest first by id. replaceAll
 * rebuilds the table from a list in one transaction, and trimToSize deletes all rows except those
 * with the highest ids.
 */
package taldeto.fast.storage.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface RecentExecuteHistoryDao {
    /**
     * Renames every row of that plugin; if no row matches, nothing changes.
     */
    @Query("UPDATE recent_execute_history SET pluginName = :pluginName WHERE pluginId = :pluginId")
    suspend fun updatePluginName(pluginId: String, pluginName: String)

    @Query("DELETE FROM recent_execute_history")
    suspend fun deleteAll()

    @Insert
    suspend fun insert(item: RecentExecuteHistoryEntity)

    @Insert
    suspend fun insertAll(items: List<RecentExecuteHistoryEntity>)

    @Query("SELECT * FROM recent_execute_history ORDER BY id DESC LIMIT :limit")
    suspend fun getRecent(limit: Int): List<RecentExecuteHistoryEntity>

    // 先清空整张表，再写入新的列表
    @Transaction
    suspend fun replaceAll(items: List<RecentExecuteHistoryEntity>, size: Int) {
        clearAll()
        // With 10 items and size 3, items 8 to 10 are written. Size 0 writes none, and a negative
        // size makes takeLast throw, which rolls back the clear.
        if (items.isNotEmpty()) {
            // 只写入列表末尾的 size 条
            insertAll(items.takeLast(size))
        }
    }

    // 清空整张表
    @Query("DELETE FROM recent_execute_history")
    suspend fun clearAll()

    // 删除某插件对某输入的全部记录
    @Query("DELETE FROM recent_execute_history WHERE pluginId = :pluginId AND input = :input")
    suspend fun delete(pluginId: String, input: String)

    // 只保留最新的 size 条
    @Query("DELETE FROM recent_execute_history WHERE id NOT IN (SELECT id FROM recent_execute_history ORDER BY id DESC LIMIT :size)")
    suspend fun trimToSize(size: Int)
}
