package app.maps.db;

import a.b.k.x;
import a.q.d_2;
import a.s.a.f_2;

import android.database.Cursor;

import b.d.b.j;
import b.d.b.p;
import b.d.b.q;

import com.veldelia.kotoman.data.model.Map;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of table_maps, whose columns are _id, description, image, preview,
 * resource and title.
 */
public final class MapsDao implements MapsDaoBase {
    public final d_2 database;
    public final a.q.b_2 insertionAdapter;

    public MapsDao(d_2 database) {
        this.database = database;
        // Binds one Map to the insert statement. Parameter indexes 1 to 6 follow the column order,
        // so reordering them breaks inserts.
        insertionAdapter = new a.q.b_2(database) {
            @Override
            public void a(f_2 statement, Object entity) {
                Map map = (Map) entity;
                statement.a(1, map.getId());
                // Null fields are bound as SQL NULL rather than as a string.
                if (map.getDescription() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, map.getDescription());
                }
                if (map.getImage() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, map.getImage());
                }
                // Список превью сохраняется в виде JSON
                ArrayList<String> preview = map.getPreview();
                j gson = new j();
                String json;
                // A null preview list is still serialized, as the JSON null literal, so column 4
                // gets text and not SQL NULL.
                if (preview == null) {
                    q jsonNull = q.a;
                    StringWriter writer = new StringWriter();
                    try {
                        gson.a(jsonNull, gson.a(x.a(writer)));
                    } catch (IOException e) {
                        throw new p(e);
                    }
                    json = writer.toString();
                } else {
                    // The runtime class of the list is passed as the serialization type, so the
                    // element type is not recorded in the JSON.
                    Class type = preview.getClass();
                    StringWriter writer = new StringWriter();
                    try {
                        gson.a(preview, type, gson.a(x.a(writer)));
                    } catch (IOException e) {
                        throw new p(e);
                    }
                    json = writer.toString();
                }
                if (json == null) {
                    statement.a(4);
                } else {
                    statement.a(4, json);
                }
                if (map.getResource() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, map.getResource());
                }
                if (map.getTitle() == null) {
                    statement.a(6);
                } else {
                    statement.a(6, map.getTitle());
                }
            }
        };
    }

    public List<Map> loadMaps(int limit, int offset) {
        // Both LIMIT and OFFSET are bound parameters; for example, limit 20 and offset 40 return
        // rows 41 to 60.
        a.q.f_2 query = a.q.f_2.a("SELECT * FROM table_maps LIMIT ? OFFSET ?", 2);
        query.a(1, limit);
        query.a(2, offset);
        Cursor cursor = database.a(query);
        List<Map> mapList;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int descriptionIndex = cursor.getColumnIndexOrThrow("description");
            int imageIndex = cursor.getColumnIndexOrThrow("image");
            int previewIndex = cursor.getColumnIndexOrThrow("preview");
            int resourceIndex = cursor.getColumnIndexOrThrow("resource");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            // Presizing with the row count avoids growing the list while rows are read.
            mapList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String description = cursor.getString(descriptionIndex);
                String image = cursor.getString(imageIndex);
                // The preview JSON is turned back into a list here, mirroring the serialization in
                // the insertion adapter.
                ArrayList<String> preview = x.d(cursor.getString(previewIndex));
                String resource = cursor.getString(resourceIndex);
                String title = cursor.getString(titleIndex);
                mapList.add(new Map(id, description, image, preview, resource, title));
            }
        } finally {
            // The cursor and query are released even if a column lookup throws.
            cursor.close();
            query.b();
        }
        return mapList;
    }

    public int countMaps() {
        int count = 0;
        a.q.f_2 query = a.q.f_2.a("SELECT count(*) FROM table_maps", 0);
        Cursor cursor = database.a(query);
        try {
            // Returns 0 when the cursor has no first row.
            return cursor.moveToFirst() ? cursor.getInt(0) : count;
        } finally {
            cursor.close();
            query.b();
        }
    }
}
