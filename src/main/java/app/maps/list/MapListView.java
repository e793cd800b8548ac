/*
 * Contract for the list screen. It inherits the scroll listener's callback, which supplies the
 * loadMore method the presenter calls.
 */
package app.maps.list;

import core.maps.app.ui.adapter.paging.MapScrollListener;

import com.veldelia.kotoman.data.model.Map;

import java.util.List;

public interface MapListView extends MapScrollListener.Callback {
    void showMaps(List<Map> mapList);

    void showNoMaps();

    void setRefreshing(boolean refreshing);

    void setEmptyState(boolean state);
}
