package a.b.k;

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
public final class x {

    private x() {
    }

    /**
     * Deletes the file, or the folder with all its content.
     */
    public static void a(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                a(child);
            }
        }
        file.delete();
    }

    /**
     * Shows the text to the user over the given view.
     */
    public static void a(Context context, View view, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the animation resource on the view.
     */
    public static void a(Context context, View view, int anim) {
        view.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    /**
     * Turns the preview JSON back into a list; the JSON null literal gives null.
     */
    public static ArrayList<String> d(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
    }
}
