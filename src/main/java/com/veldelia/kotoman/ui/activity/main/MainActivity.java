package com.veldelia.kotoman.ui.activity.main;

import a.b.k.m;
import a.b.k.n;
import a.b.k.x;
import a.p.d.s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.maps.app.data.device.ActivityDisposable;
import core.maps.app.data.remote.MapApi;
import core.maps.app.domain.ApiCallable;
import core.maps.app.domain.AppComponent;
import core.maps.app.ui.adapter.MapListAdapter;
import core.maps.app.ui.adapter.paging.MapScrollListener;
import app.maps.list.MapListPresenter;
import app.maps.list.MapListView;

import c.a.u;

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
public class MainActivity extends n implements MapListView {
    public MapListAdapter adapter;
    public List<Object> items;
    public ConstraintLayout layout;
    public ProgressBar progressBar;
    public MapListPresenter presenter;

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            adapter.loading = true;
        } else {
            adapter.loading = false;
        }
    }

    @Override
    public void setEmptyState(boolean isEnabled) {
        if (isEnabled) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMaps(List<Map> models) {
        // Items are appended, never replaced, to the list shared with the adapter; the adapter is
        // then notified through a_5.
        items.addAll(models);
        adapter.a_5.b();
    }

    @Override
    public void showNoMaps() {
        x.a(this, layout, getResources().getString(R.string.text_internet_connection_error));
    }

    @Override
    public void loadMore() {
        // Count is taken before the request and passed as the offset, so each page of 20 starts
        // right after the maps already shown.
        int count = adapter.getMapCount();
        int total = presenter.totalCount;
        // Everything is loaded already
        if (total > 0 && total == count) {
            presenter.view.setEmptyState(false);
            presenter.view.setRefreshing(false);
        } else {
            // The first page does not mark the adapter as loading; only later pages do.
            if (count == 0) {
                presenter.view.setRefreshing(false);
            } else {
                presenter.view.setRefreshing(true);
            }
            presenter.disposables.c(((AppComponent) presenter.model).mapService.loadMaps(20, count)
                    .b(c.a.f0.b_2.b()).a(c.a.x.a.a_2.a())
                    .a(result -> presenter.onMapsLoaded(result), error -> presenter.onError(error)));
        }
    }

    @Override
    public void finishAndRemoveTask() {
        // Disposing here and again in onDestroy must stay harmless when repeated, since both paths
        // can run for the same activity.
        presenter.disposables.dispose();
        ActivityDisposable activityDisposable = presenter.activityDisposable;
        // The disposable can be null, so release is guarded.
        if (activityDisposable != null) {
            activityDisposable.release();
        }
        super.finishAndRemoveTask();
    }

    @Override
    public void onBackPressed() {
        m.a_2 builder =
                new a.b.k.m.a_2(this);
        // Exit confirmation dialog
        builder.a_5.f = getResources().getString(R.string.text_dialog_exit_title);
        AlertController.b_2 params = builder.a_5;
        params.h = getResources().getString(R.string.text_dialog_exit_message);
        params.c = R.drawable.ic_error;
        // The dialog cannot be dismissed by tapping outside or pressing back; one of the two
        // buttons must be chosen.
        params.r = false;
        params.l = getResources().getString(R.string.text_dialog_exit_button_cancel);
        params.n = a.b.k.b_2.b;
        params.i = getResources().getString(R.string.text_dialog_exit_button_ok);
        params.k = new a.b.k.a_2(this);
        builder.a().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        a((Toolbar) findViewById(R.id.activity_main_toolbar));

        layout = findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.main_progress_bar);

        items = new ArrayList<>();
        // Tapping a map opens MapActivity for that map.
        adapter = new MapListAdapter(items, map -> MapActivity
                .start(this, map));

        RecyclerView recyclerView = findViewById(R.id.main_recycler_view);
        ((s) Objects.requireNonNull(recyclerView.getItemAnimator())).g = false;
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new MapScrollListener(layoutManager, this));
        recyclerView.setAdapter(adapter);

        AppComponent component = ((App) getApplicationContext()).getComponent();
        ActivityDisposable repository = new ActivityDisposable(this);
        this.presenter = new MapListPresenter(this, component, repository);
        // Only the offline notice is shown here; the count request below still runs.
        if (((AppComponent) presenter.model).isNetworkUnavailable()) {
            presenter.view.showNoMaps();
        }
        MapApi api = ((AppComponent) presenter.model).mapService.api;
        // The total count request runs on the b_2 scheduler and its result is delivered on a_2;
        // loadMore relies on this total to know when to stop.
        presenter.disposables.c(u.a(new ApiCallable(api)).b(c.a.f0.b_2.b()).a(c.a.x.a.a_2.a()).a(count -> {
            presenter.onCountLoaded(count);
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        presenter.disposables.dispose();
        ActivityDisposable activityDisposable = presenter.activityDisposable;
        if (activityDisposable != null) {
            activityDisposable.release();
        }
        super.onDestroy();
    }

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
