/*
 * Shows one map's details and downloads it on request, then hands the downloaded file to another
 * app. The map arrives as a parcelable intent extra under the key that start() uses. The install
 * button checks the storage permissions and either calls presenter.downloadMap at once or asks for
 * them and resumes in onRequestPermissionsResult. DownloadPresenter drives the DownloadView
 * callbacks: showStarted builds the progress dialog, then showProgress, showError or openMap
 * update or close it. The dialog views are fields that stay null until showStarted runs, which is
 * why the later callbacks check for null.
 */
package com.veldelia.kotoman.ui.activity.map;

import com.veldelia.kotoman.utils.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;
import core.maps.app.ui.adapter.MapPagerAdapter;
import app.maps.download.DownloadPresenter;
import app.maps.download.DownloadView;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.veldelia.kotoman.app.App;
import com.veldelia.kotoman.data.model.Map;
import com.veldelia.kotoman.ui.activity.billing.BillingActivity;
import com.scp.maps.horror.mod.addon.escape.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * The activity which handles the map downloading.
 * Implements {@link DownloadView}.
 */
public class MapActivity extends AppCompatActivity implements DownloadView {
    /**
     * dialog, dialogText, errorIcon and progressCircle are created together in showStarted, and a
     * new dialog replaces the previous one each time.
     */
    public Dialog dialog;
    public TextView dialogText;
    public ImageView errorIcon;
    public CircleProgress progressCircle;
    public Map map;
    public ConstraintLayout layout;
    /**
     * Saved on each button click so that a download can resume with the same URL after a
     * permission prompt.
     */
    public String downloadUrl;
    public DownloadPresenter presenter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void showNoStorage() {
        Utils.showMessage(this, layout, getResources().getString(R.string.text_internet_connection_error));
    }

    /**
     * Closes the progress dialog if one exists and sends an ACTION_VIEW intent for the file with
     * the "application/mcworld" type. The intent carries a raw file URI rather than a content URI.
     */
    @Override
    public void openMap(String path) {
        if (dialog != null) {
            dialog.dismiss();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        intent.setDataAndType(Uri.fromFile(file), "application/mcworld");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Allows handing a file:// URI to another app
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The StrictMode method is looked up by reflection. Any failure is only printed, and
            // startActivity still runs afterwards.
            try {
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startActivity(intent);
    }

    /**
     * Opens BillingActivity for a result with a false flag instead of downloading.
     */
    @Override
    public void showNoInstall() {
        BillingActivity.startForResult(this, false);
    }

    @Override
    public void showGameMissing() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.text_app_is_not_found));
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * The dialog starts with the error icon hidden and the progress circle shown. Its window
     * background is transparent so that only the layout's own shapes are visible.
     */
    @Override
    public void showStarted() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);
        dialogText = dialog.findViewById(R.id.dialog_text_info_process);
        errorIcon = dialog.findViewById(R.id.dialog_download_ic_error);
        errorIcon.setVisibility(View.GONE);
        progressCircle = dialog.findViewById(R.id.dialog_circle_progress);
        progressCircle.setVisibility(View.VISIBLE);
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // It stays non-cancelable until showError makes it cancelable, so the user cannot dismiss
        // a download that is still running.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reuses the open dialog to show the error text and icon in place of the progress circle.
     * Nothing happens if showStarted has not run.
     */
    @Override
    public void showError() {
        if (dialog != null) {
            dialogText.setText(getResources().getString(R.string.text_download_error));
            progressCircle.setVisibility(View.GONE);
            errorIcon.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
        }
    }

    /**
     * Progress updates are dropped until showStarted has created the circle.
     */
    @Override
    public void showProgress(int percentage) {
        if (progressCircle != null) {
            progressCircle.setProgress(percentage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 304 is the request code used by start(). A 321 result from the child is passed on as
        // this activity's own result, so it reaches whoever launched MapActivity.
        if (requestCode == 304 &&
                resultCode == 321) {
            setResult(321);
        }
    }

    /**
     * Subscriptions are disposed after the system back handling, so any running download is
     * cancelled when leaving this way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.disposables.dispose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Setting up toolbar as the app bar
        Toolbar toolbar = findViewById(R.id.activity_map_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Setting up the view elements
        layout = findViewById(R.id.activity_map_layout_parent);
        TextView title = findViewById(R.id.activity_map_title);
        TextView description = findViewById(R.id.activity_map_description);

        // Initializing the Model.
        map = getIntent().getParcelableExtra("ib_more_maps_key_map_intent");
        if (map != null) {
            title.setText(map.getTitle());
            description.setText(map.getDescription());
        }


        // Setting up on install button click listener.
        TextView downloadButton = findViewById(R.id.activity_map_btn_install);
        downloadButton.setOnClickListener(view -> {

            downloadUrl = map.getResourceUrl();

            // Below Android M the storage permissions are granted at install time, so the flag
            // stays true and the download starts at once.
            boolean havePermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) ||
                        (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)) {
                    havePermission = false;
                    // Both permissions are requested together. If they are granted, the download
                    // continues from onRequestPermissionsResult using the saved downloadUrl.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            54304);
                }
            }

            if (havePermission) {
                presenter.downloadMap(downloadUrl);
            }
        });

        // The component of the application.
        AppComponent component = ((App) getApplicationContext()).getComponent();
        ActivityDisposable repository = new ActivityDisposable(this);
        // The presenter must exist before any click can reach downloadMap. It is created during
        // onCreate, before any user click can be delivered.
        presenter = new DownloadPresenter(this, component, repository);

        // We must set the adapter, but only if we have some
        // data in our maps, otherwise we skip it.
        if (map != null) {
            ViewPager pager = findViewById(R.id.activity_map_view_pager);
            pager.setAdapter(new MapPagerAdapter(this,
                    map.getPreviewUrls()));
        }

        // Setting up the model animation element.
        ImageView animateModel = findViewById(R.id.activity_map_animate_model);
        Utils.startAnimation(this, animateModel, R.anim.animate_model);
    }

    /**
     * Stops the presenter first, then ends the repository connection if one is set.
     */
    @Override
    public void onDestroy() {
        presenter.onDestroy();
        ActivityDisposable activityDisposable = presenter.repository;
        if (activityDisposable != null) {
            activityDisposable.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both results are checked because the two permissions were requested together, in
        // write-then-read order. The download resumes only when both are granted and the saved URL
        // is not empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (!downloadUrl.isEmpty()) {
                presenter.downloadMap(downloadUrl);
            }
        }
    }

    /**
     * Starts for a result with request code 304, so the caller's onActivityResult receives
     * whatever result this activity sets.
     */
    public static void start(Activity activity, Map map) {
        Intent newIntent = new Intent(activity, MapActivity.class);
        newIntent.putExtra("ib_more_maps_key_map_intent", map);
        activity.startActivityForResult(newIntent, 304);
    }
}
