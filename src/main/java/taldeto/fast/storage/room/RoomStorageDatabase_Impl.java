/*
 * Wires the two storage tables into Room: it gives Room the invalidation tracker, the open
 * delegate that owns the schema, the clearing and migration settings, and lazily built DAO
 * instances. Each DAO getter creates its DAO at most once per database, using an unlocked read
 * followed by a synchronized recheck, and every DAO receives this database so its queries go
 * through the same instance.
 */
package taldeto.fast.storage.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomStorageDatabase_Impl extends RoomStorageDatabase {
	/**
	 * volatile makes a DAO written inside the lock visible to threads that read it on the unlocked
	 * fast path.
	 */
	public volatile ObjectStorageDao_Impl objectStorageDao;
	public volatile RecentExecuteHistoryDao_Impl recentExecuteHistoryDao;

	@Override
	protected final InvalidationTracker createInvalidationTracker() {
		HashMap shadowTables = new HashMap(0);
		HashMap viewTables = new HashMap(0);
		// The tracker watches both tables by name; a table added to the schema has to be added
		// here and in clearAllTables as well.
		return new InvalidationTracker(this, shadowTables, viewTables, "object_storage", "recent_execute_history");
	}

	@Override
	protected final RoomOpenDelegateMarker createOpenDelegate() {
		return new RoomStorageDatabase_Impl$1(this);
	}

	/**
	 * Called by the open delegate once the connection is open (internalInitInvalidationTracker is
	 * protected, so the delegate goes through here).
	 */
	final void onOpenConnection(SQLiteConnection connection) {
		internalInitInvalidationTracker(connection);
	}

	@Override
	public final void clearAllTables() {
		// false tells Room there are no foreign keys to handle while clearing, matching the
		// schema, where neither table declares any.
		performClear(false, "object_storage", "recent_execute_history");
	}

	@Override
	public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
		// A new empty list means Room has no auto-migrations to run.
		return new ArrayList();
	}

	@Override
	public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		return new HashSet<>();
	}

	@Override
	protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
		// Neither DAO needs a type converter, so each maps to an empty list.
		converters.put(ObjectStorageDao.class, Collections.emptyList());
		converters.put(RecentExecuteHistoryDao.class, Collections.emptyList());

		return converters;
	}

	@Override
	public final ObjectStorageDao objectStorageDao() {
		ObjectStorageDao_Impl dao;
		if (this.objectStorageDao != null) {
			dao = this.objectStorageDao;
			return dao;
		}

		synchronized (this) {
			// Rechecked under the lock because another thread may have created the DAO between the
			// unlocked null check and entering this block.
			if (this.objectStorageDao == null) {
				this.objectStorageDao = new ObjectStorageDao_Impl(this);
			}

			dao = this.objectStorageDao;
		}

		return dao;
	}

	@Override
	public final RecentExecuteHistoryDao recentExecuteHistoryDao() {
		RecentExecuteHistoryDao_Impl dao;
		if (this.recentExecuteHistoryDao != null) {
			dao = this.recentExecuteHistoryDao;
			return dao;
		}

		synchronized (this) {
			if (this.recentExecuteHistoryDao == null) {
				this.recentExecuteHistoryDao = new RecentExecuteHistoryDao_Impl(this);
			}

			dao = this.recentExecuteHistoryDao;
		}

		return dao;
	}
}
