package com.veldelia.kotoman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelia.kotoman.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the host's part of starting the app. It launches the launcher over
 * the content stand-in, waits for the next screen, opens it and prints it with its texts.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launcher finishes itself once it has started the next screen, the map list or the
        // paywall.
        await(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The next screen is built from the intent's class name, so this works on either branch.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // One idle pass runs what the new screen posted during setup before it is printed.
        await(() -> true);
        System.out.println("Open screen: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Only shown, non-empty texts are printed; the walk goes on into every child.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
