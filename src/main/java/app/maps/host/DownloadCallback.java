/*
 * Empty callback type that DownloadConfig holds beside its host.
 */
package app.maps.host;

public interface DownloadCallback {
}
