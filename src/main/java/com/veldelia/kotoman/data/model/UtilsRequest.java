/*
 * Gson model for a JSON object carrying two strings, "version" and "gif", which are read back
 * through the getters.
 */
package com.veldelia.kotoman.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtilsRequest {

    @Expose
    @SerializedName("version")
    public String version;
    @Expose
    @SerializedName("gif")
    public String gif;

    public String getVersion() {
        return version;
    }

    public String getGif() {
        return gif;
    }
}
