/*
 * Pairs a download host with its callback so the two travel together.
 */
package app.maps.host;

public class DownloadConfig {
    public DownloadHost host;

    public DownloadCallback callback;

    public DownloadConfig(DownloadHost host, DownloadCallback callback) {
        this.host = host;
        this.callback = callback;
    }
}
