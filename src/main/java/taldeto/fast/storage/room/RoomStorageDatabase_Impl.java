package taldeto.fast.storage.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The table names passed to the tracker must match the created tables, or change notifications for
 * them are lost.
 */
public final class RoomStorageDatabase_Impl extends RoomStorageDatabase {
	public volatile ObjectStorageDao_Impl objectStorageDao;
	public volatile RecentExecuteHistoryDao_Impl recentExecuteHistoryDao;

	@Override
	public final InvalidationTracker d() {
		HashMap shadowTables = new HashMap(0);
		HashMap viewTables = new HashMap(0);
		return new InvalidationTracker(this, shadowTables, viewTables, "object_storage", "recent_execute_history");
	}

	@Override
	public final RoomOpenDelegateMarker e() {
		return new RoomStorageDatabase_Impl$1(this);
	}

	@Override
	public final List h(LinkedHashMap specs) {
		// No auto migrations are declared, so the list of migration specs is always empty.
		return new ArrayList();
	}

	@Override
	public final Set k() {
		return new HashSet();
	}

	@Override
	public final Map l() {
		HashMap converters = new HashMap();
		// Neither DAO needs type converters, so both map to an empty list.
		converters.put(ObjectStorageDao.class, Collections.emptyList());
		converters.put(RecentExecuteHistoryDao.class, Collections.emptyList());

		return converters;
	}

	@Override
	public final ObjectStorageDao objectStorageDao() {
		ObjectStorageDao_Impl dao;
		// Double-checked locking: the volatile field lets the fast path skip the lock, and the
		// second null check under the lock keeps two threads from building two DAOs.
		if (this.objectStorageDao != null) {
			dao = this.objectStorageDao;
			return dao;
		}

		synchronized (this) {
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
