/*
 * Decides whether a map may be downloaded, then opens it or downloads it. downloadMap checks
 * several gates in order: the premium purchase, the offline state, whether a view handler exists
 * and whether a specific game package is installed. It reports only the first gate that fails. A
 * map already on disk opens at once; otherwise the model's download runs on the io scheduler and
 * reports progress on the main thread. The file opens when the download completes. Every
 * subscription goes into one CompositeDisposable.
 */
package app.maps.download;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.io.File;

public class DownloadPresenter {
    public DownloadView view;

    public DownloadBase model;

    public ActivityDisposable repository;

    public CompositeDisposable disposables;

    public DownloadPresenter(DownloadView view, DownloadBase model, ActivityDisposable repository) {
        this.view = view;
        this.model = model;
        this.repository = repository;

        disposables = new CompositeDisposable();
    }

    public void downloadMap(String url) {

        if (!repository.getPremiumOwned()) {
            view.showNoInstall();
            return;
        }

        // The model is cast to AppComponent for each service it provides, so a model of another
        // type throws ClassCastException here.
        if (((AppComponent) model).isOffline()) {
            view.showNoStorage();
            return;
        }

        final PackageManager pm = ((AppComponent) model).context.getPackageManager();

        Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
        boolean isInstalled = tmpIntent.resolveActivity(pm) != null;
        boolean isMinecraftInstalled = false;
        if (isInstalled) {
            try {
                pm.getPackageInfo("com.mojang.minecraftpe", PackageManager.GET_ACTIVITIES);
                isMinecraftInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isMinecraftInstalled = false;
            }
        }

        // Проверяем установлено ли приложение Minecraft
        if (!isMinecraftInstalled || !isInstalled) {
            view.showGameMissing();
            return;
        }

        // The name comes from the URL's hashCode, so a hash of 12345 gives MAP12345.mcworld. The
        // same URL always maps to the same file, so a later call finds the earlier download.
        File mapFile = new File(((AppComponent) model).getDownloadDirectory(), new StringBuilder("MAP").append(url.hashCode()).append(".mcworld").toString());
        if (mapFile.exists()) {
            // Если файл существует, мы должны его открыть
            view.openMap(mapFile.getAbsolutePath());
            return;
        }

        disposables.add(((AppComponent) model).downloadMap(url, mapFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> view.showStarted())
                .subscribe(progress -> view.showProgress(progress), throwable -> {
                    String message = throwable.getMessage();
                    Timber.tag("MapPresenter");
                    Timber.e(message);
                    view.showError();
                }, () -> view.openMap(mapFile.getAbsolutePath())));
    }

    public void onDestroy() {

        // Disposing cancels a running download so that no callback reaches a destroyed view.
        disposables.dispose();
    }
}
