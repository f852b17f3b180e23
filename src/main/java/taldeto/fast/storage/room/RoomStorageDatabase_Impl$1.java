/*
 * Defines the schema Room creates, drops and checks for RoomStorageDatabase_Impl: the
 * object_storage and recent_execute_history tables at version 2. createAllTables also records the
 * identity hash in room_master_table, onOpen passes the open connection back to the database so
 * its invalidation tracker is set up, and onValidateSchema compares the expected layout of each
 * table with what TableInfo.read finds, stopping at the first mismatch.
 */
package taldeto.fast.storage.room;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

class RoomStorageDatabase_Impl$1 extends RoomOpenDelegate {
	public final RoomStorageDatabase_Impl database;

	public RoomStorageDatabase_Impl$1(RoomStorageDatabase_Impl database) {
		// Arguments are the schema version, the identity hash and the legacy identity hash; the
		// identity hash must equal the literal written to room_master_table in createAllTables, so
		// a schema change means changing both together.
		super(2, "bcac31376950b36e89ce9358b662f85a", "617aa4d6b100592b159cf27b0d779161");
		this.database = database;
	}

	@Override
	public final void createAllTables(SQLiteConnection connection) {
		// key is the primary key, which is what lets the upsert's INSERT OR REPLACE overwrite a
		// row with the same key instead of adding a second one.
		SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `object_storage` (`key` TEXT NOT NULL, `data` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`key`))");
		// id uses AUTOINCREMENT, so SQLite assigns it when a history row is inserted without one.
		SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_execute_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `input` TEXT NOT NULL, `pluginId` TEXT NOT NULL, `pluginName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
		SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
		// The row with the fixed id 42 is replaced, not duplicated, each time the tables are
		// created.
		SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcac31376950b36e89ce9358b662f85a')");
	}

	@Override
	public final void dropAllTables(SQLiteConnection connection) {
		// room_master_table is left in place; only the two entity tables are dropped.
		SQLite.execSQL(connection, "DROP TABLE IF EXISTS `object_storage`");
		SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_execute_history`");
	}

	@Override
	public final void onCreate(SQLiteConnection connection) {
	}

	@Override
	public final void onOpen(SQLiteConnection connection) {
		RoomStorageDatabase_Impl db = this.database;
		db.onOpenConnection(connection);
	}

	@Override
	public final void onPostMigrate(SQLiteConnection connection) {
	}

	@Override
	public final void onPreMigrate(SQLiteConnection connection) {
		DBUtil.dropFtsSyncTriggers(connection);
	}

	@Override
	public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
		// Each expected column carries its name, SQL type, a not-null flag of true, primary key
		// position, no default value and the entity origin; these must mirror createAllTables
		// exactly or validation fails.
		HashMap storageColumns = new HashMap(3);
		// The fourth argument marks the primary key position, 1 for key, 0 elsewhere.
		storageColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, (String)null, TableInfo.CREATED_FROM_ENTITY));
		storageColumns.put("data", new TableInfo.Column("data", "TEXT", true, 0, (String)null, TableInfo.CREATED_FROM_ENTITY));
		storageColumns.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, (String)null, TableInfo.CREATED_FROM_ENTITY));

		// Empty sets state that this table is expected to have no foreign keys and no indices.
		HashSet storageForeignKeys = new HashSet(0);
		HashSet storageIndices = new HashSet(0);
		TableInfo storageExpected = new TableInfo("object_storage", storageColumns, storageForeignKeys, storageIndices);
		TableInfo storageFound = TableInfo.read(connection, "object_storage");
		// A mismatch returns at once, so recent_execute_history is only checked once
		// object_storage matches.
		if (!storageExpected.equals(storageFound)) {
			// The message prints the expected and found layouts one after the other so the
			// differing column can be spotted.
			return new RoomOpenDelegate.ValidationResult(false, "object_storage(taldeto.fast.storage.room.ObjectStorageEntity).\n Expected:\n" + storageExpected + "\n Found:\n" + storageFound);
		} else {
			HashMap historyColumns = new HashMap(5);
			historyColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, TableInfo.CREATED_FROM_ENTITY));
			historyColumns.put("input", new TableInfo.Column("input", "TEXT", true, 0, (String)null, TableInfo.CREATED_FROM_ENTITY));
			historyColumns.put("pluginId", new TableInfo.Column("pluginId", "TEXT", true, 0, (String)null, TableInfo.CREATED_FROM_ENTITY));
			historyColumns.put("pluginName", new TableInfo.Column("pluginName", "TEXT", true, 0, (String)null, TableInfo.CREATED_FROM_ENTITY));
			historyColumns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, (String)null, TableInfo.CREATED_FROM_ENTITY));

			HashSet historyForeignKeys = new HashSet(0);
			HashSet historyIndices = new HashSet(0);
			TableInfo historyExpected = new TableInfo("recent_execute_history", historyColumns, historyForeignKeys, historyIndices);
			TableInfo historyFound = TableInfo.read(connection, "recent_execute_history");
			// Validation passes only when both tables match; success carries a null message.
			return !historyExpected.equals(historyFound) ? new RoomOpenDelegate.ValidationResult(false, "recent_execute_history(taldeto.fast.storage.room.RecentExecuteHistoryEntity).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound) : new RoomOpenDelegate.ValidationResult(true, (String)null);
		}
	}
}
