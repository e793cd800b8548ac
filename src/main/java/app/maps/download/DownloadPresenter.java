package app.maps.download;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.maps.model.AppComponent;
import app.maps.util.ActivityDisposable;

import c.a.y.a_2;

import java.io.File;

public class DownloadPresenter {
    public DownloadView view;

    public DownloadBase model;

    public ActivityDisposable repository;

    public a_2 disposables;

    public DownloadPresenter(DownloadView view, DownloadBase model, ActivityDisposable repository) {
        this.view = view;
        this.model = model;
        this.repository = repository;

        disposables = new a_2();
    }

    /**
     * Checks run in order: connection, storage, then the game. Each failure shows its own message
     * and stops.
     */
    public void downloadMap(String url) {

        if (!repository.isConnected()) {
            view.showNoInstall();
            return;
        }

        if (((AppComponent) model).isStorageUnavailable()) {
            view.showNoStorage();
            return;
        }

        final PackageManager pm = ((AppComponent) model).context.getPackageManager();

        Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
        // Checks whether any activity can handle a plain ACTION_VIEW intent.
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

        // The file name comes from the url hash, so the same url maps to the same file and hash
        // collisions share a file.
        File mapFile = new File(((AppComponent) model).getMapsDir(), b.a.b.a.a_2.a("MAP").append(url.hashCode()).append(".mcworld").toString());
        if (mapFile.exists()) {
            // Если файл существует, мы должны его открыть
            view.openMap(mapFile.getAbsolutePath());
            return;
        }

        // The download runs on a background scheduler and delivers progress on the observer
        // scheduler. On completion it opens the downloaded file.
        disposables.c(((AppComponent) model).downloadMap(url, mapFile)
                .subscribeOn(c.a.f0.b_2.b())
                .observeOn(c.a.x.a.a_2.a())
                .doOnSubscribe(subscription -> view.showStarted())
                .subscribe(progress -> view.setProgress(progress), throwable -> {
                    String message = throwable.getMessage();
                    // Sets the log tag on each tree before the message is logged.
                    h.a.a_2.b_2[] trees = h.a.a_2.b;
                    for (h.a.a_2.b_2 tree : trees) {
                        tree.a.set("MapPresenter");
                    }
                    h.a.a_2.c.a(message);
                    view.showError();
                }, () -> view.openMap(mapFile.getAbsolutePath())));
    }

    public void onDestroy() {

    }
}
