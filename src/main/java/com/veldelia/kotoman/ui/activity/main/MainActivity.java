/*
 * Lists maps page by page in a RecyclerView and opens a download screen when a map is tapped.
 * onCreate wires the list and adapter, then builds a MapListPresenter and starts an io-thread
 * query for the total map count. loadMore requests pages of 20 starting at the number already
 * shown, and showMaps appends each result to the list the adapter shares. Every Rx subscription
 * goes into the presenter's disposables, which are disposed on destroy or on confirmed exit. The
 * repository connection is ended at those same points.
 */
package com.veldelia.kotoman.ui.activity.main;

import com.veldelia.kotoman.utils.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.billing.ActivityDisposable;
import app.maps.db.MapsDaoBase;
import app.maps.MapListSource;
import app.maps.AppComponent;
import core.maps.app.ui.adapter.MapListAdapter;
import core.maps.app.ui.adapter.paging.MapScrollListener;
import app.maps.list.MapListPresenter;
import app.maps.list.MapListView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.veldelia.kotoman.app.App;
import com.veldelia.kotoman.data.model.Map;
import com.veldelia.kotoman.ui.activity.map.MapActivity;
import com.veldelia.kotoman.ui.activity.settings.SettingsActivity;
import com.scp.maps.horror.mod.addon.escape.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The main activity, which lists the available maps.
 * Implements {@link MapListView}.
 */
public class MainActivity extends AppCompatActivity implements MapListView {
    /**
     * Holds the same list object as items, so appending to items and notifying is enough to update
     * the screen.
     */
    public MapListAdapter adapter;
    /**
     * Created once in onCreate and only ever grown by showMaps.
     */
    public List<Object> items;
    public ConstraintLayout layout;
    public ProgressBar progressBar;
    public MapListPresenter presenter;

    /**
     * Only toggles the adapter's loading flag; no view is touched here.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            adapter.loading = true;
        } else {
            adapter.loading = false;
        }
    }

    /**
     * INVISIBLE keeps the progress bar's layout space, so hiding it does not shift the other
     * views.
     */
    @Override
    public void setEmptyState(boolean isEnabled) {
        if (isEnabled) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loaded pages are appended to the list that is shared with the adapter, and the adapter is
     * then notified.
     */
    @Override
    public void showMaps(List<Map> models) {
        // Items are appended, never replaced, to the list shared with the adapter; the adapter is
        // then notified.
        items.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMaps() {
        Utils.showMessage(this, layout, getResources().getString(R.string.text_internet_connection_error));
    }

    /**
     * The offset of the next page is the number of maps already shown. Example: if the total is 45
     * and the adapter holds 40, maps are requested with limit 20 and offset 40. While the total is
     * still 0 (not yet loaded), the first branch never matches, so loading always proceeds.
     */
    @Override
    public void loadMore() {
        int count = adapter.getMapCount();
        int total = presenter.totalCount;
        // Everything is loaded already
        if (total > 0 && total == count) {
            presenter.view.setEmptyState(false);
            presenter.view.setRefreshing(false);
        } else {
            // The first page, at offset 0, is requested without turning the adapter's loading flag
            // on.
            if (count == 0) {
                presenter.view.setRefreshing(false);
            } else {
                presenter.view.setRefreshing(true);
            }
            // The query runs on the io scheduler and its result is delivered on the main thread.
            // Both the success and the error path go back to the presenter.
            presenter.disposables.add(((AppComponent) presenter.model).mapStore.loadMaps(20, count)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> presenter.onMapsLoaded(result), error -> presenter.onMapsError(error)));
        }
    }

    /**
     * Cleans up in the same way as onDestroy before finishing. The null check on repository guards
     * endConnection.
     */
    @Override
    public void finishAndRemoveTask() {
        presenter.disposables.dispose();
        ActivityDisposable activityDisposable = presenter.repository;
        if (activityDisposable != null) {
            activityDisposable.endConnection();
        }
        super.finishAndRemoveTask();
    }

    /**
     * Back never closes the screen directly; the user must confirm in a dialog. Because the dialog
     * is non-cancelable, only its buttons dismiss it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        // Exit confirmation dialog
        builder.setTitle(getResources().getString(R.string.text_dialog_exit_title));
        builder.setMessage(getResources().getString(R.string.text_dialog_exit_message));
        builder.setIcon(R.drawable.ic_error);
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.text_dialog_exit_button_cancel), (dialog, which) -> dialog.dismiss());
        // Confirming exits by finishing and removing the task, which also disposes subscriptions
        // via the override above.
        builder.setPositiveButton(getResources().getString(R.string.text_dialog_exit_button_ok), (dialog, which) -> finishAndRemoveTask());
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_main_toolbar));

        layout = findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.main_progress_bar);

        // The list must exist before the adapter is built, because the adapter is given this exact
        // instance.
        items = new ArrayList<>();
        adapter = new MapListAdapter(items, map -> MapActivity
                .start(this, map));

        RecyclerView recyclerView = findViewById(R.id.main_recycler_view);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The listener receives this activity as its MapListView along with the layout manager.
        recyclerView.addOnScrollListener(new MapScrollListener(layoutManager, this));
        recyclerView.setAdapter(adapter);

        AppComponent component = ((App) getApplicationContext()).getComponent();
        ActivityDisposable repository = new ActivityDisposable(this);
        this.presenter = new MapListPresenter(this, component, repository);
        // An offline state only shows the connection-error message. The count query below still
        // runs.
        if (((AppComponent) presenter.model).isOffline()) {
            presenter.view.showNoMaps();
        }
        MapsDaoBase mapDao = ((AppComponent) presenter.model).mapStore.mapDao;
        // The total count is read on the io scheduler and delivered on the main thread;
        // loadMore relies on this total to know when to stop.
        presenter.disposables.add(Single.fromCallable(new MapListSource(mapDao)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
            presenter.onCountLoaded((Integer) count);
        }, error -> presenter.onMapsError((Throwable) error)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Disposing first cancels pending count and page loads so they cannot deliver to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        presenter.disposables.dispose();
        ActivityDisposable activityDisposable = presenter.repository;
        if (activityDisposable != null) {
            activityDisposable.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Only the settings item is handled; returning false for any other item lets the system
     * process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_settings) {
            SettingsActivity.start((Context) this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Launcher of the {@link MainActivity}.
     *
     * @param fromContext starter of the activity.
     */
    public static void start(Context fromContext) {
        Intent starter = new Intent(fromContext, MainActivity.class);
        fromContext.startActivity(starter);
    }
}
