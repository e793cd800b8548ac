/*
 * Reacts to map-list loading events and drives the list screen. onCountLoaded stores the total and
 * asks the view for more rows, and onMapsLoaded shows a batch. Both onMapsLoaded and onMapsError
 * stop the refresh indicator and hide the empty state.
 */
package app.maps.list;

import app.billing.ActivityDisposable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MapListPresenter {
    public MapListView view;

    public MapListBase model;

    public ActivityDisposable repository;

    public CompositeDisposable disposables;

    /**
     * -1 means the maps have not been counted yet.
     */
    public int totalCount;

    public MapListPresenter(MapListView view, MapListBase model, ActivityDisposable repository) {
        this.view = view;
        this.model = model;
        this.repository = repository;

        disposables = new CompositeDisposable();
        totalCount = -1;
    }

    public void onCountLoaded(Integer count) throws Exception {
        // The stored total replaces the -1 sentinel set in the constructor.
        totalCount = count;
        view.loadMore();
    }

    public void onMapsLoaded(List list) throws Exception {
        view.showMaps(list);
        view.setRefreshing(false);
        view.setEmptyState(false);
    }

    public void onMapsError(Throwable throwable) throws Exception {
        view.setRefreshing(false);
        view.setEmptyState(false);
    }
}
