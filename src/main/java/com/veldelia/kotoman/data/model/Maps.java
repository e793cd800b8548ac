/*
 * Gson wrapper for a JSON object whose "map" array holds the Map entries.
 */
package com.veldelia.kotoman.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Maps {

    @Expose
    @SerializedName("map")
    public List<Map> mapList;

    public List<Map> getMapList() {
        return mapList;
    }
}
