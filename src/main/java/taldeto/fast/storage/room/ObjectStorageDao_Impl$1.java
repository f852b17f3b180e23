package taldeto.fast.storage.room;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Binds an entity to the three placeholders in column order key, data, updatedAt; the indexes must
 * match the SQL returned by b.
 */
class ObjectStorageDao_Impl$1 extends EntityInsertAdapter<ObjectStorageEntity> {
	public ObjectStorageDao_Impl$1() {}

	@Override
	public final void a(SQLiteStatement statement, Object object) {
		ObjectStorageEntity entity = (ObjectStorageEntity) object;
		// Null binds SQL NULL, but the table declares key and data NOT NULL, so a null here fails
		// at insert time.
		if (entity.key == null) {
			statement.c1(1);
		} else {
			statement.a2(1, entity.key);
		}

		if (entity.data == null) {
			statement.c1(2);
		} else {
			statement.a2(2, entity.data);
		}

		statement.S(3, entity.updatedAt);
	}

	@Override
	public final String b() {
		// REPLACE makes this an upsert: an existing row with the same key is deleted and
		// rewritten.
		return "INSERT OR REPLACE INTO `object_storage` (`key`,`data`,`updatedAt`) VALUES (?,?,?)";
	}
}
