/*
 * Builds the settings screen: a toolbar with an up arrow, three buttons that open InfoActivity at
 * a page index, and a button that empties the download directory. The deletion runs on the io
 * scheduler and reports back on the main thread with a toast through Utils.showMessage. A failure
 * only prints its stack trace, so the user then sees no message.
 */
package com.veldelia.kotoman.ui.activity.settings;

import com.veldelia.kotoman.utils.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.maps.AppComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.veldelia.kotoman.app.App;
import com.veldelia.kotoman.ui.activity.info.InfoActivity;
import com.scp.maps.horror.mod.addon.escape.R;

import java.util.Objects;

/**
 * Settings: the info pages and deleting the downloaded maps.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves exactly like the back key, and returning true tells the
        // framework the navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.activity_settings_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if no support action bar is in place, rather than failing
        // later on a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The page indexes of InfoActivity: help, terms of use, privacy policy.
        findViewById(R.id.settings_btn_help).setOnClickListener(v -> InfoActivity.start(this, 0));
        findViewById(R.id.settings_btn_terms_of_use).setOnClickListener(v -> InfoActivity.start(this, 1));
        findViewById(R.id.settings_btn_privacy_policy).setOnClickListener(v -> InfoActivity.start(this, 2));

        // The application object is cast to App, so the app must run with that application class.
        AppComponent component = ((App) getApplicationContext()).getComponent();
        // observeOn puts the completion on the main thread, which the toast needs. The toast uses
        // the clicked view and this activity.
        findViewById(R.id.settings_btn_delete_maps).setOnClickListener(v -> component.deleteDownloadDirectoryAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Utils.showMessage(this, v, getString(R.string.text_maps_deleted)), Throwable::printStackTrace));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
