package com.veldelia.kotoman.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's static helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Deletes the file, or the folder with all its content.
     */
    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file or a folder it cannot read, so then only the file
        // itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are deleted first because a folder can only be deleted once it is empty; a
        // failed delete is ignored.
        file.delete();
    }

    /**
     * Shows the text to the user over the given view.
     */
    public static void showMessage(Context context, View view, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the animation resource on the view.
     */
    public static void startAnimation(Context context, View view, int anim) {
        view.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    /**
     * Turns the preview JSON back into a list; the JSON null literal gives null.
     */
    public static ArrayList<String> parsePreview(String json) {
        // A new Gson is made on each call; malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
    }
}
