package taldeto.fast.storage.room;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Binds an entity to the three placeholders in column order key, data, updatedAt; the indexes must
 * match the SQL returned by createQuery.
 */
class ObjectStorageDao_Impl$1 extends EntityInsertAdapter<ObjectStorageEntity> {
	public ObjectStorageDao_Impl$1() {}

	@Override
	protected final void bind(SQLiteStatement statement, ObjectStorageEntity entity) {
		// Null binds SQL NULL, but the table declares key and data NOT NULL, so a null here fails
		// at insert time.
		if (entity.getKey() == null) {
			statement.bindNull(1);
		} else {
			statement.bindText(1, entity.getKey());
		}

		if (entity.getData() == null) {
			statement.bindNull(2);
		} else {
			statement.bindText(2, entity.getData());
		}

		statement.bindLong(3, entity.getUpdatedAt());
	}

	@Override
	protected final String createQuery() {
		// REPLACE makes this an upsert: an existing row with the same key is deleted and
		// rewritten.
		return "INSERT OR REPLACE INTO `object_storage` (`key`,`data`,`updatedAt`) VALUES (?,?,?)";
	}
}
