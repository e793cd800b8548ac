package com.veldelia.kotoman.data.database;

import a.q.e_2;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the double-checked lazy init in getMapDao publishes a fully built DAO to other
  // threads.
  public volatile MapsDaoBase _mapsDaoBase;

  @Override
  public a.s.a.c_2 a(a.q.a_2 configuration) {
    // Schema version 1; the hash passed below must match the one written into room_master_table on
    // create.
    final e_2 _openHelper = new e_2(configuration, new e_2.a_2(1) {
      @Override
      public void a(a.s.a.b_2 _db) {
        ((a.s.a.g.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `table_maps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `image` TEXT, `preview` TEXT, `resource` TEXT, `title` TEXT)");
        final a.s.a.g.a_2 _frameworkDb = (a.s.a.g.a_2) _db;
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity hash checked on later opens; a schema change must
        // change this hash too.
        _frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"acc61355b3b09483e731879119ccaed6\")");
      }

      @Override
      public void b(a.s.a.b_2 _db) {
        ((a.s.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `table_maps`");
      }

      // Validates the opened table against the expected schema and throws on any difference.
      @Override
      public void c(a.s.a.b_2 _db) {
        final HashMap<String, a.q.h.a_2.a_3> _columnsTableMaps = new HashMap<String, a.q.h.a_2.a_3>(6);
        // Only _id is NOT NULL and is primary key position 1; the other columns are nullable with
        // position 0.
        _columnsTableMaps.put("_id", new a.q.h.a_2.a_3("_id", "INTEGER", true, 1));
        _columnsTableMaps.put("description", new a.q.h.a_2.a_3("description", "TEXT", false, 0));
        _columnsTableMaps.put("image", new a.q.h.a_2.a_3("image", "TEXT", false, 0));
        _columnsTableMaps.put("preview", new a.q.h.a_2.a_3("preview", "TEXT", false, 0));
        _columnsTableMaps.put("resource", new a.q.h.a_2.a_3("resource", "TEXT", false, 0));
        _columnsTableMaps.put("title", new a.q.h.a_2.a_3("title", "TEXT", false, 0));
        final HashSet<a.q.h.a_2.b_2> _foreignKeysTableMaps = new HashSet<a.q.h.a_2.b_2>(0);
        final HashSet<a.q.h.a_2.d_2> _indicesTableMaps = new HashSet<a.q.h.a_2.d_2>(0);
        final a.q.h.a_2 _infoTableMaps = new a.q.h.a_2("table_maps", _columnsTableMaps, _foreignKeysTableMaps, _indicesTableMaps);
        // Read the schema that table_maps actually has in the database
        final a.s.a.g.a_2 _frameworkDb = (a.s.a.g.a_2) _db;
        final Cursor _columnsCursor = _frameworkDb.a("PRAGMA table_info(`" + "table_maps" + "`)");
        final Map<String, a.q.h.a_2.a_3> _existingColumns = new HashMap<String, a.q.h.a_2.a_3>();
        try {
          // A table that does not exist yields no columns, leaving the map empty so the comparison
          // below fails.
          if (_columnsCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnsCursor.getColumnIndex("name");
            final int _typeIndex = _columnsCursor.getColumnIndex("type");
            final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnsCursor.getColumnIndex("pk");
            while (_columnsCursor.moveToNext()) {
              final String _name = _columnsCursor.getString(_nameIndex);
              final String _type = _columnsCursor.getString(_typeIndex);
              final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
              _existingColumns.put(_name, new a.q.h.a_2.a_3(_name, _type, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          // Closed in finally so the cursor is released even if reading a row throws.
          _columnsCursor.close();
        }
        final Set<a.q.h.a_2.b_2> _existingForeignKeys = new HashSet<a.q.h.a_2.b_2>();
        final Cursor _foreignKeysCursor = _frameworkDb.a("PRAGMA foreign_key_list(`" + "table_maps" + "`)");
        try {
          final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
          // References are read once up front, then grouped per foreign key id below.
          final List<a.q.h.a_2.c_2> _references = a.q.h.a_2.a(_foreignKeysCursor);
          final int _count = _foreignKeysCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeysCursor.moveToPosition(_position);
            // Only the first row (seq 0) of each key builds an entry; the other rows of a
            // composite key are picked up through the id match.
            if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeysCursor.getInt(_idIndex);
              final List<String> _fromColumns = new ArrayList<String>();
              final List<String> _toColumns = new ArrayList<String>();
              for (a.q.h.a_2.c_2 _reference : _references) {
                if (_reference.b == _id) {
                  _fromColumns.add(_reference.d);
                  _toColumns.add(_reference.e);
                }
              }
              _existingForeignKeys.add(new a.q.h.a_2.b_2(_foreignKeysCursor.getString(_tableIndex), _foreignKeysCursor.getString(_onDeleteIndex),
                      _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeysCursor.close();
        }
        final Cursor _indicesCursor = _frameworkDb.a("PRAGMA index_list(`" + "table_maps" + "`)");
        Set<a.q.h.a_2.d_2> _existingIndices;
        try {
          final int _nameIndex = _indicesCursor.getColumnIndex("name");
          final int _originIndex = _indicesCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
          _existingIndices = null;
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final Set<a.q.h.a_2.d_2> _readIndices = new HashSet<a.q.h.a_2.d_2>();
            // Indices stay unknown (null) when one of them can't be read
            boolean _complete = true;
            while (_indicesCursor.moveToNext()) {
              // Only explicitly created indices (origin "c") are compared; automatic ones from
              // UNIQUE or PRIMARY KEY are skipped.
              if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                continue;
              }
              final a.q.h.a_2.d_2 _index = a.q.h.a_2.a(_frameworkDb, _indicesCursor.getString(_nameIndex),
                      _indicesCursor.getInt(_uniqueIndex) == 1);
              if (_index == null) {
                _complete = false;
                // One unreadable index abandons the whole set rather than comparing a partial one.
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
        final a.q.h.a_2 _existingTableMaps = new a.q.h.a_2("table_maps", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any column, key or index mismatch aborts opening instead of running on an unexpected
        // schema.
        if (! _infoTableMaps.equals(_existingTableMaps)) {
          throw new IllegalStateException("Migration didn't properly handle table_maps(com.veldelia.kotoman.data.model.Map).\n"
                  + " Expected:\n" + _infoTableMaps + "\n"
                  + " Found:\n" + _existingTableMaps);
        }
      }
    }, "acc61355b3b09483e731879119ccaed6", "59dfa3053e4065075a9e68c235bd5bf0");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Checked before building the SQLite configuration, which needs the context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final a.s.a.c_2.b_2 _sqliteConfig = new a.s.a.c_2.b_2(_context, _name, _openHelper);
    final a.s.a.c_2 _db = ((a.s.a.g.c_2) configuration.a).a(_sqliteConfig);
    return _db;
  }

  @Override
  public a.q.c_2 c() {
    return new a.q.c_2(this, "table_maps");
  }

  @Override
  public MapsDaoBase getMapDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads from each creating one.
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
