/*
 * On each scroll event, checks whether the last adapter row is visible and, unless a page is
 * loading, calls loadMore. The recycler's adapter must be a MapListAdapter, and its owner must set
 * the loading flag while a page is pending, or each scroll at the end asks again.
 */
package core.maps.app.ui.adapter.paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.maps.app.ui.adapter.MapListAdapter;

/**
 * Asks for more maps when the last row comes into view, unless a page is already on its way.
 */
public class MapScrollListener extends RecyclerView.OnScrollListener {

    public interface Callback {
        void loadMore();
    }

    private final LinearLayoutManager layoutManager;
    private final Callback callback;

    public MapScrollListener(LinearLayoutManager layoutManager, Callback callback) {
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MapListAdapter adapter = (MapListAdapter) recyclerView.getAdapter();
        // A null adapter counts as empty, so nothing is requested before the list is wired up.
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Example: with 20 rows the last index is 19, so loadMore fires only once
        // findLastVisibleItemPosition returns 19.
        if (count > 0 && !adapter.loading
                && layoutManager.findLastVisibleItemPosition() == count - 1) {
            callback.loadMore();
        }
    }
}
