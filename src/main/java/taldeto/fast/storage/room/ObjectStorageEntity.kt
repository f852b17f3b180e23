/*
 * One row per key, holding a data string and an updatedAt number.
 */
package taldeto.fast.storage.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "object_storage")
data class ObjectStorageEntity(
    @PrimaryKey
    val key: String,
    val data: String,
    val updatedAt: Long,
)
