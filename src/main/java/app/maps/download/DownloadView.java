/*
 * Screen callbacks the download presenter uses for each outcome and for progress.
 */
package app.maps.download;

public interface DownloadView {
    void showNoStorage();

    void showNoInstall();

    void showGameMissing();

    void showError();

    void showStarted();

    void showProgress(int progress);

    void openMap(String map);
}
