/*
 * Empty download model type, which DownloadPresenter casts to AppComponent.
 */
package app.maps.download;

public interface DownloadBase {
}
