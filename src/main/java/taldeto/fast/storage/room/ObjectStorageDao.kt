/*
 * Key-value access to the object_storage table: upsert a row, fetch it by key, or delete it.
 */
package taldeto.fast.storage.room

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface ObjectStorageDao {
    @Upsert
    suspend fun upsert(entity: ObjectStorageEntity)

    /**
     * Returns null when no row has the key.
     */
    @Query("SELECT * FROM object_storage WHERE `key` = :key")
    suspend fun getByKey(key: String): ObjectStorageEntity?

    @Query("DELETE FROM object_storage WHERE `key` = :key")
    suspend fun deleteByKey(key: String)
}
