/*
 * Holds one map entry, filled from JSON by Gson through the SerializedName keys and passed between
 * Android components as a Parcelable. id is transient, so Gson neither reads nor writes it, and
 * writeToParcel leaves it out too, so a Map rebuilt from a Parcel has id 0.
 */
package com.veldelia.kotoman.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Map implements Parcelable {

    public transient long id;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String imageUrl;
    /**
     * Comes from a JSON array of preview URL strings.
     */
    @SerializedName("preview")
    public ArrayList<String> previewUrls;
    @SerializedName("resource")
    public String resourceUrl;
    @SerializedName("title")
    public String title;

    public Map(long id, String description, String imageUrl, ArrayList<String> previewUrls, String resourceUrl, String title) {
        this.id = id;
        this.description = description;
        this.imageUrl = imageUrl;
        this.previewUrls = previewUrls;
        this.resourceUrl = resourceUrl;
        this.title = title;
    }

    /**
     * Reads fields in the same order that writeToParcel writes them; changing either order without
     * the other shifts every later field.
     */
    public Map(Parcel parcel) {
        description = parcel.readString();
        imageUrl = parcel.readString();
        previewUrls = parcel.createStringArrayList();
        resourceUrl = parcel.readString();
        title = parcel.readString();
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getPreviewUrls() {
        return previewUrls;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(description);
        parcel.writeString(imageUrl);
        parcel.writeStringList(previewUrls);
        parcel.writeString(resourceUrl);
        parcel.writeString(title);
    }

    /**
     * Android uses this to rebuild Map objects and Map arrays from a Parcel.
     */
    public static final Creator<Map> CREATOR = new Creator<Map>() {
        @Override
        public Map createFromParcel(Parcel parcel) {
            return new Map(parcel);
        }

        @Override
        public Map[] newArray(int i) {
            return new Map[i];
        }
    };
}
