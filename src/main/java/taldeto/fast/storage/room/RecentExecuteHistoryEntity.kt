/*
 * One executed input per row; the default id 0 lets SQLite assign an increasing id.
 */
package taldeto.fast.storage.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recent_execute_history")
data class RecentExecuteHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val input: String,
    val pluginId: String,
    val pluginName: String,
    val createdAt: Long,
)
