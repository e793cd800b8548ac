/*
 * Host that saves a URL and a version and supplies an Android Context.
 */
package app.maps.host;

import android.content.Context;

public interface DownloadHost {
    void saveUrl(String url);

    void saveVersion(String version);

    Context getContext();
}
