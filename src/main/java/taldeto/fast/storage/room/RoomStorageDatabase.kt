/*
 * Defines the Room database over two tables and hands out one shared instance built from the
 * application context. A version 1 file gains the history table through MIGRATION_1_2.
 */
package taldeto.fast.storage.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import taldeto.android.util.ContextUtil

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Columns and constraints must match RecentExecuteHistoryEntity, since Room checks the
        // table after migrating. IF NOT EXISTS lets this step pass if the table is already there.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `recent_execute_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `input` TEXT NOT NULL, `pluginId` TEXT NOT NULL, `pluginName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)"
        )
    }
}

@Database(
    entities = [
        ObjectStorageEntity::class,
        RecentExecuteHistoryEntity::class,
    ],
    version = 2,
    exportSchema = false,
)
abstract class RoomStorageDatabase : RoomDatabase() {
    abstract fun objectStorageDao(): ObjectStorageDao
    abstract fun recentExecuteHistoryDao(): RecentExecuteHistoryDao

    companion object {
        @Volatile
        private var INSTANCE: RoomStorageDatabase? = null

        fun getInstance(): RoomStorageDatabase {
            val application = ContextUtil.getApplication()
            // The second null check inside the lock stops two racing threads from each building a
            // database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    application,
                    RoomStorageDatabase::class.java,
                    "fast_room_storage.db",
                ).addMigrations(MIGRATION_1_2)
                    .build()
                    .also { instance -> INSTANCE = instance }
            }
        }
    }
}
