/*
 * Reads and writes the object_storage table for a RoomStorageDatabase_Impl. Every method wraps its
 * SQL in a lambda run by DBUtil.performSuspending on the shared database and returns that call's
 * result. upsert hands binding to the insert adapter built once in the constructor, while getByKey
 * and deleteByKey prepare, bind and close their own statement on each call.
 */
package taldeto.fast.storage.room;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ObjectStorageDao_Impl implements ObjectStorageDao {
	public final RoomStorageDatabase_Impl database;

	/**
	 * Created once and reused by every upsert; its INSERT OR REPLACE means a row whose key already
	 * exists is overwritten rather than rejected.
	 */
	public final EntityInsertAdapter<ObjectStorageEntity> insertAdapter;

	public ObjectStorageDao_Impl(RoomStorageDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new ObjectStorageDao_Impl$1();
    }

	@Override
	public final Object upsert(ObjectStorageEntity entity, Continuation<? super Unit> continuation) {
        // Throws NullPointerException for a null entity before any database work starts.
        entity.getClass();
		// Writes run in a write transaction, reads run read-only; the boolean pair passed to
		// DBUtil.performSuspending (isReadOnly, inTransaction) is what separates the two.
		Object result = DBUtil.performSuspending(this.database, false, true, connection -> {
			this.insertAdapter.insert(connection, entity);
			return Unit.INSTANCE;
		}, continuation);
		return result;
    }

	@Override
	public final Object getByKey(String key, Continuation<? super ObjectStorageEntity> continuation) {
        // A missing key is not an error here; an absent row gives null.
        Object result = DBUtil.performSuspending(this.database, true, false, connection -> {
			SQLiteStatement statement = connection.prepare("SELECT * FROM object_storage WHERE `key` = ?");
			try {
				statement.bindText(1, key);
				// Column positions are looked up by name after SELECT *, so reordering the table's
				// columns does not break the read, but a missing column throws.
				int keyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "key");
				int dataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "data");
				int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
				if (!statement.step()) {
					return null;
				}
				// Only the first row is read; key is the table's primary key, so at most one row
				// can match.
				return new ObjectStorageEntity(
						statement.getText(keyIndex),
						statement.getText(dataIndex),
						statement.getLong(updatedAtIndex));
			} finally {
				// The statement is closed on the null path, the found path, and when binding or
				// reading throws.
				statement.close();
			}
		}, continuation);
		return result;
    }

	@Override
	public final Object deleteByKey(String key, Continuation<? super Unit> continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> {
			SQLiteStatement statement = connection.prepare("DELETE FROM object_storage WHERE `key` = ?");
			try {
				statement.bindText(1, key);
				// A single step runs the delete; a key with no row deletes nothing and is not
				// reported.
				statement.step();
				return Unit.INSTANCE;
			} finally {
				statement.close();
			}
		}, continuation);
		return result;
    }
}
