/*
 * Stores and reads map records in the table_maps SQLite table through Room. The constructor builds
 * one insertion adapter whose bind step copies each Map's six fields into a prepared INSERT and
 * turns the preview list into JSON text. insert runs that adapter for a whole list inside one
 * transaction. loadMaps reads one page of rows back into Map objects and countMaps returns the row
 * total, so a caller can page through the table with the two.
 */
package app.maps.db;

import com.veldelia.kotoman.utils.Utils;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import com.veldelia.kotoman.data.model.Map;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class MapsDao implements MapsDaoBase {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;

    public MapsDao(RoomDatabase database) {
        this.database = database;
        // The adapter holds the INSERT statement, and bind fills its parameters once for each
        // entity before that entity's row is executed.
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of 0 in _id, so a Map built with id 0 does not
                // write a literal 0 key. OR ABORT makes a conflicting row throw rather than be
                // skipped or replaced.
                return "INSERT OR ABORT INTO `table_maps` (`_id`,`description`,`image`,`preview`,`resource`,`title`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Parameter indexes 1 to 6 follow the column order in the INSERT text, so changing
                // one without the other shifts values into the wrong columns.
                Map map = (Map) entity;
                statement.bindLong(1, map.getId());
                if (map.getDescription() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, map.getDescription());
                }
                if (map.getImageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, map.getImageUrl());
                }
                // Список превью сохраняется в виде JSON
                ArrayList<String> preview = map.getPreviewUrls();
                Gson gson = new Gson();
                String json;
                // A null list is written as the JSON literal null, so the column receives the text
                // null rather than SQL NULL.
                if (preview == null) {
                    JsonNull jsonNull = JsonNull.INSTANCE;
                    StringWriter writer = new StringWriter();
                    try {
                        gson.toJson(jsonNull, gson.newJsonWriter(writer));
                    } catch (IOException e) {
                        // The checked IOException is rethrown as Gson's unchecked JsonIOException
                        // because bind cannot declare it.
                        throw new JsonIOException(e);
                    }
                    json = writer.toString();
                } else {
                    // The runtime class drives serialization, so a list holding a and b becomes
                    // the text ["a","b"].
                    Class type = preview.getClass();
                    StringWriter writer = new StringWriter();
                    try {
                        gson.toJson(preview, type, gson.newJsonWriter(writer));
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                    json = writer.toString();
                }
                if (json == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, json);
                }
                if (map.getResourceUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, map.getResourceUrl());
                }
                if (map.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, map.getTitle());
                }
            }
        };
    }

    /**
     * All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back every row of the list.
     */
    public void insert(List<Map> maps) {
        database.beginTransaction();
        try {
            insertionAdapter.insert(maps);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<Map> loadMaps(int limit, int offset) {
        // acquire takes a pooled query with two argument slots, and the finally block below must
        // release it to return it to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_maps LIMIT ? OFFSET ?", 2);
        // For example, limit 20 and offset 40 yield rows 41 to 60. With no ORDER BY, those rows
        // follow whatever order SQLite returns.
        query.bindLong(1, limit);
        query.bindLong(2, offset);
        Cursor cursor = database.query(query);
        List<Map> mapList;
        try {
            // Each column index is looked up by name once before the loop, and a missing column
            // throws IllegalArgumentException instead of reading a wrong field.
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int descriptionIndex = cursor.getColumnIndexOrThrow("description");
            int imageIndex = cursor.getColumnIndexOrThrow("image");
            int previewIndex = cursor.getColumnIndexOrThrow("preview");
            int resourceIndex = cursor.getColumnIndexOrThrow("resource");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            mapList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String description = cursor.getString(descriptionIndex);
                String image = cursor.getString(imageIndex);
                // The preview column holds the JSON text written by bind, and Utils.parsePreview
                // turns it back into the list.
                ArrayList<String> preview = Utils.parsePreview(cursor.getString(previewIndex));
                String resource = cursor.getString(resourceIndex);
                String title = cursor.getString(titleIndex);
                mapList.add(new Map(id, description, image, preview, resource, title));
            }
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close();
            query.release();
        }
        return mapList;
    }

    public int countMaps() {
        int count = 0;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM table_maps", 0);
        Cursor cursor = database.query(query);
        try {
            // count(*) without GROUP BY yields one row, so the 0 fallback applies only if
            // moveToFirst returns false.
            return cursor.moveToFirst() ? cursor.getInt(0) : count;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
