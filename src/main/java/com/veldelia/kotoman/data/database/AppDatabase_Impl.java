package com.veldelia.kotoman.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;
import android.database.Cursor;

import app.maps.db.MapsDao;
import app.maps.db.MapsDaoBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Assigned under the lock in getMapDao; volatile so the unlocked fast-path read sees a fully
  // built DAO.
  public volatile MapsDaoBase _mapsDaoBase;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version; the two trailing strings are the identity and legacy
    // hashes that RoomOpenHelper compares with the hash stored in the master table to detect a
    // changed schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every data column except _id is nullable TEXT; validateMigration expects exactly these
        // six columns, so a change here must be mirrored there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_maps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `image` TEXT, `preview` TEXT, `resource` TEXT, `title` TEXT)");
        final SupportSQLiteDatabase _frameworkDb = _db;
        // Room's bookkeeping table; INSERT OR REPLACE keeps its single row, which holds the
        // identity hash checked on later opens.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"acc61355b3b09483e731879119ccaed6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only table_maps; the master table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `table_maps`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs registered callbacks in list order; a null list means none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before the callbacks run, so
        // the tracker is ready for any writes they make.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: the boolean is NOT NULL and the last argument is the primary-key
        // position, 1 for _id and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsTableMaps = new HashMap<String, TableInfo.Column>(6);
        _columnsTableMaps.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTableMaps.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTableMaps.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsTableMaps.put("preview", new TableInfo.Column("preview", "TEXT", false, 0));
        _columnsTableMaps.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsTableMaps.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableMaps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableMaps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableMaps = new TableInfo("table_maps", _columnsTableMaps, _foreignKeysTableMaps, _indicesTableMaps);
        // Read the schema that table_maps actually has in the database
        final SupportSQLiteDatabase _frameworkDb = _db;
        final Cursor _columnsCursor = _frameworkDb.query("PRAGMA table_info(`" + "table_maps" + "`)");
        final Map<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        try {
          // An absent table returns no rows, so the map stays empty and the equality check at the
          // end fails.
          if (_columnsCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnsCursor.getColumnIndex("name");
            final int _typeIndex = _columnsCursor.getColumnIndex("type");
            final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnsCursor.getColumnIndex("pk");
            while (_columnsCursor.moveToNext()) {
              final String _name = _columnsCursor.getString(_nameIndex);
              final String _type = _columnsCursor.getString(_typeIndex);
              // SQLite reports notnull as 0 or 1, and pk as the column's 1-based position in the
              // primary key, or 0 when it is not part of it.
              final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
              _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          _columnsCursor.close();
        }
        final Set<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _foreignKeysCursor = _frameworkDb.query("PRAGMA foreign_key_list(`" + "table_maps" + "`)");
        try {
          final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
          // This reads the cursor to its end, so the loop below repositions with moveToPosition
          // instead of moveToNext.
          final List<ForeignKeyReference> _references = readForeignKeyFieldMappings(_foreignKeysCursor);
          final int _count = _foreignKeysCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeysCursor.moveToPosition(_position);
            // A foreign key has one row per column pair, with seq 0, 1 and so on, and only the seq
            // 0 row builds the key. Example: a key with id 0 over two columns has rows with seq 0
            // and seq 1; the seq 0 row collects both pairs from _references by matching id 0.
            if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeysCursor.getInt(_idIndex);
              final List<String> _fromColumns = new ArrayList<String>();
              final List<String> _toColumns = new ArrayList<String>();
              for (ForeignKeyReference _reference : _references) {
                if (_reference.b == _id) {
                  _fromColumns.add(_reference.d);
                  _toColumns.add(_reference.e);
                }
              }
              _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeysCursor.getString(_tableIndex), _foreignKeysCursor.getString(_onDeleteIndex),
                      _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeysCursor.close();
        }
        final Cursor _indicesCursor = _frameworkDb.query("PRAGMA index_list(`" + "table_maps" + "`)");
        Set<TableInfo.Index> _existingIndices;
        try {
          final int _nameIndex = _indicesCursor.getColumnIndex("name");
          final int _originIndex = _indicesCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
          _existingIndices = null;
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final Set<TableInfo.Index> _readIndices = new HashSet<TableInfo.Index>();
            // Indices stay unknown (null) when one of them can't be read
            boolean _complete = true;
            while (_indicesCursor.moveToNext()) {
              // Origin c marks indices made by CREATE INDEX; the ones SQLite creates for UNIQUE or
              // PRIMARY KEY constraints are skipped.
              if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                continue;
              }
              final TableInfo.Index _index = readIndex(_frameworkDb, _indicesCursor.getString(_nameIndex),
                      _indicesCursor.getInt(_uniqueIndex) == 1);
              if (_index == null) {
                _complete = false;
                break;
              }
              _readIndices.add(_index);
            }
            if (_complete) {
              _existingIndices = _readIndices;
            }
          }
        } finally {
          _indicesCursor.close();
        }
        final TableInfo _existingTableMaps = new TableInfo("table_maps", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference in columns, foreign keys or indices stops the open, and the message shows
        // both layouts.
        if (! _infoTableMaps.equals(_existingTableMaps)) {
          throw new IllegalStateException("Migration didn't properly handle table_maps(com.veldelia.kotoman.data.model.Map).\n"
                  + " Expected:\n" + _infoTableMaps + "\n"
                  + " Found:\n" + _existingTableMaps);
        }
      }
    }, "acc61355b3b09483e731879119ccaed6", "59dfa3053e4065075a9e68c235bd5bf0");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The SupportSQLiteOpenHelper configuration needs a context, so a missing one is rejected
    // before building.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper becomes the helper's callback, so the delegate methods above run when the
    // factory-made helper opens the database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers are notified only of changes to table_maps.
    return new InvalidationTracker(this, "table_maps");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database allows main-thread queries, because the delete
    // and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_maps`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even if the DELETE fails: the transaction ends, then a full WAL
      // checkpoint moves the log's pages into the main file before VACUUM compacts it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /** One row of PRAGMA foreign_key_list: the key's id and one column pair of it. */
  private static final class ForeignKeyReference {
    /**
     * b holds the key id, d the local column and e the referenced column.
     */
    final int b;
    final String d;
    final String e;

    ForeignKeyReference(int id, String from, String to) {
      b = id;
      d = from;
      e = to;
    }
  }

  // Consumes the cursor from its current position to the end, one reference per row in row order;
  // a table without foreign keys gives an empty list.
  private static List<ForeignKeyReference> readForeignKeyFieldMappings(Cursor cursor) {
    final int idIndex = cursor.getColumnIndex("id");
    final int fromIndex = cursor.getColumnIndex("from");
    final int toIndex = cursor.getColumnIndex("to");
    final List<ForeignKeyReference> result = new ArrayList<ForeignKeyReference>();
    while (cursor.moveToNext()) {
      result.add(new ForeignKeyReference(cursor.getInt(idIndex), cursor.getString(fromIndex),
              cursor.getString(toIndex)));
    }
    return result;
  }

  // Reads the columns of one index in their order; null when the pragma lacks a needed column.
  private static TableInfo.Index readIndex(SupportSQLiteDatabase database, String name, boolean unique) {
    final Cursor cursor = database.query("PRAGMA index_xinfo(`" + name + "`)");
    try {
      final int seqnoIndex = cursor.getColumnIndex("seqno");
      final int cidIndex = cursor.getColumnIndex("cid");
      final int nameIndex = cursor.getColumnIndex("name");
      if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1) {
        return null;
      }
      // Keyed by seqno, so columns come out in index order whatever the row order; rows (seqno 1,
      // b) then (seqno 0, a) give [a, b].
      final TreeMap<Integer, String> columns = new TreeMap<Integer, String>();
      while (cursor.moveToNext()) {
        // A negative cid is the rowid, which is no column of the index.
        if (cursor.getInt(cidIndex) >= 0) {
          columns.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
        }
      }
      return new TableInfo.Index(name, unique, new ArrayList<String>(columns.values()));
    } finally {
      cursor.close();
    }
  }

  @Override
  public MapsDaoBase getMapDao() {
    // Fast path with no lock; the second null check inside the lock means only one MapsDao is
    // created when threads race.
    if (_mapsDaoBase != null) {
      return _mapsDaoBase;
    } else {
      synchronized(this) {
        if(_mapsDaoBase == null) {
          _mapsDaoBase = new MapsDao(this);
        }
        return _mapsDaoBase;
      }
    }
  }
}
