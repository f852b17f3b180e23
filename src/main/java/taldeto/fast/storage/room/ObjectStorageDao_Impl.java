package taldeto.fast.storage.room;

import androidx.navigation.b_2;
import androidx.navigation.fragment.e;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

public final class ObjectStorageDao_Impl implements ObjectStorageDao {
	public final RoomStorageDatabase_Impl database;

	public final EntityInsertAdapter insertAdapter;

	public ObjectStorageDao_Impl(RoomStorageDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new ObjectStorageDao_Impl$1();
    }

	@Override
	public final Object upsert(ObjectStorageEntity entity, Continuation continuation) {
        // Forces a NullPointerException before any database work when entity is null.
        entity.getClass();
		// Writes run in a write transaction, reads run read-only; the boolean pair passed to
		// DBUtil.d is what separates the two.
		Object result = DBUtil.d(this.database, false, true, new b_2(18, this, entity), continuation);
		return result;
    }

	@Override
	public final Object getByKey(String key, Continuation continuation) {
        // A missing key is not an error here; the lambda decides what comes back for an absent
        // row.
        Object result = DBUtil.d(this.database, true, false, new e(key, 7), continuation);
		return result;
    }

	@Override
	public final Object deleteByKey(String key, Continuation continuation) {
        // Deleting a key that is not stored touches no rows and does not fail.
        Object result = DBUtil.d(this.database, false, true, new e(key, 6), continuation);
		return result;
    }
}
