package app.maps.db;

import com.veldelia.kotoman.data.model.Map;

import java.util.List;

/**
 * The maps data access object: inserts, pages and counts the rows of table_maps.
 */
public interface MapsDaoBase {
    void insert(List<Map> maps);

    List<Map> loadMaps(int limit, int offset);

    int countMaps();
}
