/*
 * Shows one static information page, chosen by an integer index from the launching intent. start()
 * puts that index in the intent, and onCreate reads it back with a default of 1. The same index
 * selects a title string from textResIds and a raw text resource from rawResIds. The title goes to
 * the config's host through saveUrl, and the raw text goes through saveVersion; in this class
 * those two methods write to the title and description views.
 */
package com.veldelia.kotoman.ui.activity.info;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.maps.AppComponent;
import app.maps.host.DownloadConfig;
import app.maps.host.DownloadHost;
import app.maps.host.DownloadCallback;

import com.veldelia.kotoman.app.App;
import com.scp.maps.horror.mod.addon.escape.R;

import java.util.Objects;

/**
 * Displays various information about the application.
 * Implements {@link DownloadHost}.
 */
public class InfoActivity extends AppCompatActivity implements DownloadHost {
    /**
     * Parallel to textResIds: both arrays are read with the same page index, so entries must stay
     * in matching order. Valid indexes are 0 to 2.
     */
    public int[] rawResIds = {R.raw.help,
            R.raw.terms_of_use,
            R.raw.privacy_policy};
    public int[] textResIds = {R.string.text_button_help,
            R.string.text_button_terms_of_use,
            R.string.text_button_privacy_policy};
    /**
     * Assigned in onCreate before any saveUrl or saveVersion call reaches this activity.
     */
    public TextView titleView;
    public TextView descriptionView;

    /**
     * Makes the toolbar's up arrow behave exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override // DownloadHost
    public Context getContext() {
        return this;
    }

    /**
     * Writes the given text into the title view.
     */
    @Override // DownloadHost
    public void saveUrl(String text) {
        this.titleView.setText(text);
    }

    /**
     * Writes the given text into the description view.
     */
    @Override // DownloadHost
    public void saveVersion(String text) {
        descriptionView.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.activity_info_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        descriptionView = findViewById(R.id.activity_info_description);
        titleView = findViewById(R.id.activity_info_title);
        AppComponent component = ((App) getApplicationContext()).getComponent();
        // The config is built from this activity and the app-wide component, and it exposes the
        // host and callback used below.
        DownloadConfig downloadConfig = new DownloadConfig(this, component);

        // With no extra the index is 1, which shows the terms-of-use title and text. An index
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        int activityIndex = getIntent()
                .getIntExtra("intent.key.model.activity", 1);
        DownloadHost host = downloadConfig.host;
        host.saveUrl(host.getContext().getString(textResIds[activityIndex]));
        DownloadHost textHost = downloadConfig.host;
        // The callback is cast to AppComponent to reach readRawResource, so the config's callback
        // must be that component or the cast fails.
        DownloadCallback source = downloadConfig.callback;
        // The page text is read from a raw resource
        textHost.saveVersion(((AppComponent) source).readRawResource(rawResIds[activityIndex]));
    }

    /**
     * Launcher of the {@link InfoActivity}, which shows the page
     * with the given index.
     *
     * @param activity      from where we start the {@link InfoActivity}
     * @param activityIndex index of the page to show
     */
    public static void start(Context activity, int activityIndex) {
        // The page index travels under the same key that onCreate reads.
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("intent.key.model.activity", activityIndex);
        activity.startActivity(intent);
    }
}
