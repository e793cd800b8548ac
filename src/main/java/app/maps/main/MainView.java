/*
 * Contract for the main screen: buttons, progress, title, preview, empty and loading states.
 */
package app.maps.main;

public interface MainView {
    void showDownloadButton();

    void showPlayButton();

    void hideProgress();

    void showTitle(String title);

    void showPreview(String preview);

    void showEmpty();

    void showNoConnection();

    void setLoading(boolean loading);
}
