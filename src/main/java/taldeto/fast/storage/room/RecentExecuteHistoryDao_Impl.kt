/*
 * Runs each RecentExecuteHistoryDao query by hand on a connection taken from the database. Writes
 * go through performSuspending with a write transaction, and the one read uses a read-only
 * connection. Each method prepares its SQL, binds arguments by position starting at 1, steps the
 * statement and closes it in finally. Inserts share one adapter built in init. replaceAll wraps
 * the interface's default body in an outer transaction, so its clear and insert commit or fail
 * together.
 */
package taldeto.fast.storage.room

import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

public class RecentExecuteHistoryDao_Impl(
  __db: RoomStorageDatabase_Impl,
) : RecentExecuteHistoryDao {
  private val __db: RoomStorageDatabase_Impl

  /**
   * Built once and reused by insert and insertAll for single and batch inserts.
   */
  private val __insertAdapterOfRecentExecuteHistoryEntity:
      EntityInsertAdapter<RecentExecuteHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfRecentExecuteHistoryEntity = object :
        EntityInsertAdapter<RecentExecuteHistoryEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. Any other
      // id is stored as given, and if that id already exists, OR ABORT makes the insert throw.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `recent_execute_history` (`id`,`input`,`pluginId`,`pluginName`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

      // Binding positions follow the column order of the INSERT: id, input, pluginId, pluginName,
      // createdAt.
      protected override fun bind(statement: SQLiteStatement, entity: RecentExecuteHistoryEntity) {
        statement.bindLong(1, entity.id)
        val _tmpInput: String? = entity.input
        if (_tmpInput == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpInput)
        }
        val _tmpPluginId: String? = entity.pluginId
        if (_tmpPluginId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPluginId)
        }
        val _tmpPluginName: String? = entity.pluginName
        if (_tmpPluginName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPluginName)
        }
        statement.bindLong(5, entity.createdAt)
      }
    }
  }

  public override suspend fun updatePluginName(pluginId: String, pluginName: String): Unit {
    val _sql: String = "UPDATE recent_execute_history SET pluginName = ? WHERE pluginId = ?"
    // The flags ask for a writable connection and a transaction around the block.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pluginName)
        _argIndex = 2
        _stmt.bindText(_argIndex, pluginId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM recent_execute_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(item: RecentExecuteHistoryEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfRecentExecuteHistoryEntity.insert(_connection, item)
    }
  }

  public override suspend fun insertAll(items: List<RecentExecuteHistoryEntity>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfRecentExecuteHistoryEntity.insert(_connection, items)
    }
  }

  public override suspend fun getRecent(limit: Int): List<RecentExecuteHistoryEntity> {
    val _sql: String = "SELECT * FROM recent_execute_history ORDER BY id DESC LIMIT ?"
    // Read-only and without a transaction, since it only selects.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite treats a negative LIMIT as no limit, so getRecent(-1) returns every row.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up once before the loop; a missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInput: Int = getColumnIndexOrThrow(_stmt, "input")
        val _columnIndexOfPluginId: Int = getColumnIndexOrThrow(_stmt, "pluginId")
        val _columnIndexOfPluginName: Int = getColumnIndexOrThrow(_stmt, "pluginName")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecentExecuteHistoryEntity> = mutableListOf()
        // Each step moves to the next row and returns false after the last, so an empty table
        // yields an empty list.
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpInput: String = _stmt.getText(_columnIndexOfInput)
          val _tmpPluginId: String = _stmt.getText(_columnIndexOfPluginId)
          val _tmpPluginName: String = _stmt.getText(_columnIndexOfPluginName)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          _result.add(
              RecentExecuteHistoryEntity(_tmpId, _tmpInput, _tmpPluginId, _tmpPluginName, _tmpCreatedAt)
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun replaceAll(items: List<RecentExecuteHistoryEntity>, size: Int) {
    // The default body's clearAll and insertAll run inside this transaction, so a failed insert
    // leaves the old rows in place.
    performInTransactionSuspending(__db) {
      super@RecentExecuteHistoryDao_Impl.replaceAll(items, size)
    }
  }

  public override suspend fun clearAll() {
    val _sql: String = "DELETE FROM recent_execute_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(pluginId: String, input: String) {
    val _sql: String = "DELETE FROM recent_execute_history WHERE pluginId = ? AND input = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Only rows matching both values are removed, including duplicates.
        _stmt.bindText(1, pluginId)
        _stmt.bindText(2, input)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun trimToSize(size: Int) {
    val _sql: String =
        "DELETE FROM recent_execute_history WHERE id NOT IN (SELECT id FROM recent_execute_history ORDER BY id DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // With ids 1 to 7 and size 5, ids 1 and 2 are deleted; size 0 empties the table.
        _stmt.bindLong(1, size.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
