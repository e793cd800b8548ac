/*
 * Exercises the install button of MapActivity: the permission request, the download from the
 * content server, and opening the saved file for the game with an ACTION_VIEW intent. The game
 * exists only as a package and a VIEW-filtered activity registered in the shadow package manager.
 * Connectivity is simulated by setting or clearing the active network, and storage by granting
 * permissions. The tests check the order of the gates (subscription, connection, installed game,
 * existing file), the path for a missing file, and that a destroyed screen does not open the game.
 */
package com.veldelia.kotoman;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.scp.maps.horror.mod.addon.escape.R;
import com.veldelia.kotoman.ui.activity.billing.BillingActivity;
import com.veldelia.kotoman.ui.activity.map.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MapDownloadTest extends AppTestBase {

    private ActivityController<MapActivity> mapScreen(String resource) {
        // The map travels as a parcelable extra under this key; MapListTest reads the same key
        // from the intent the list starts.
        Intent intent = new Intent(app(), MapActivity.class)
                .putExtra("ib_more_maps_key_map_intent", map(1, resource));
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MapActivity.class, intent).setup();
    }

    private MapActivity openMap(String resource) {
        return mapScreen(resource).get();
    }

    /** The game is a host program: the package manager stands in for it. */
    private static void installGame() {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        pm.installPackage(game);
        // An activity inside the game package is needed so that an implicit view intent can
        // resolve to it.
        ComponentName viewer = new ComponentName(game.packageName, game.packageName + ".MainActivity");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    private static void grantStorage() {
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; otherwise a connected wifi network is reported.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    private static File mapFile(String url) {
        // The test expects saved files to be named "MAP" plus url.hashCode(). The hash can be
        // negative, which gives names such as MAP-5.mcworld.
        return new File(component().getDownloadDirectory(), "MAP" + url.hashCode() + ".mcworld");
    }

    private static Intent openedInGame(MapActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a VIEW intent counts as opening the game; any other started activity gives null.
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    @Test
    public void downloadsAfterThePermissionsAndOpensTheMapInTheGame() throws Exception {
        subscribe();
        installGame();
        String url = server.url + "maps/map2.mcworld";
        MapActivity activity = openMap(url);

        activity.findViewById(R.id.activity_map_btn_install).performClick();
        // The click must ask for the storage permissions with request code 54304 before any
        // download starts.
        assertEquals(54304, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Pops whatever the click started, so the queue holds only what follows the permission
        // result.
        shadowOf(activity).getNextStartedActivity();
        grantStorage();
        // The permissions are granted first and the result is delivered afterwards, in the order
        // the system uses; the screen then downloads and opens the map.
        activity.onRequestPermissionsResult(54304, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // peek leaves the intent in the queue, so openedInGame can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent open = openedInGame(activity);
        assertEquals("application/mcworld", open.getType());
        File saved = new File(open.getData().getPath());
        assertEquals(mapFile(url), saved);
        // A byte-for-byte comparison with the served file shows that the whole body was written.
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/maps/map2.mcworld").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void checksRunInTheirOrder() throws Exception {
        // Storage is granted up front, so no permission step gets between these checks.
        grantStorage();
        setOnline(false);
        String url = server.url + "maps/map1.mcworld";

        // No subscription comes first: the paywall opens for a result.
        MapActivity unpaid = openMap(url);
        unpaid.findViewById(R.id.activity_map_btn_install).performClick();
        ShadowActivity.IntentForResult paywall =
                shadowOf(unpaid).getNextStartedActivityForResult();
        assertEquals(BillingActivity.class.getName(), paywall.intent.getComponent().getClassName());
        assertEquals(304, paywall.requestCode);

        // Subscribed but offline, with no game: the connection error.
        subscribe();
        MapActivity paid = openMap(url);
        paid.findViewById(R.id.activity_map_btn_install).performClick();
        // The game is not installed yet, but the connection is checked first, so the toast is
        // about the network and no dialog appears.
        assertEquals(paid.getString(R.string.text_internet_connection_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Online without the game: the not-found dialog.
        setOnline(true);
        // Same screen as before; only the network has changed.
        paid.findViewById(R.id.activity_map_btn_install).performClick();
        AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(paid.getString(R.string.text_app_is_not_found), shadowOf(notFound).getMessage().toString());
        // The not-found dialog stops the flow, so no view intent is started.
        assertNull(openedInGame(paid));

        // With the game and the file already there: it opens at once, with no download.
        installGame();
        File existing = mapFile(url);
        // Even a one-byte file in place is taken as already downloaded.
        Files.write(existing.toPath(), new byte[]{1});
        paid.findViewById(R.id.activity_map_btn_install).performClick();
        assertEquals(existing.getPath(), openedInGame(paid).getData().getPath());
        // The download dialog is never built when the file already exists.
        assertNull(paid.dialog);
    }

    @Test
    public void failedDownloadShowsTheErrorAndLeavesNoFile() throws Exception {
        subscribe();
        installGame();
        grantStorage();
        // missing.mcworld does not exist under stubs/content, so the server cannot deliver it.
        String url = server.url + "maps/missing.mcworld";
        MapActivity activity = openMap(url);

        activity.findViewById(R.id.activity_map_btn_install).performClick();
        // The wait ends once the error icon becomes visible in the download dialog.
        await(() -> activity.errorIcon != null && activity.errorIcon.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.text_download_error), activity.dialogText.getText().toString());
        assertTrue(activity.dialog.isShowing());
        // A failed download must leave no partial file that a later click would take as complete.
        assertFalse(mapFile(url).exists());
        assertNull(openedInGame(activity));
    }

    @Test
    public void leavingTheScreenKeepsTheRunningDownloadFromIt() throws Exception {
        subscribe();
        installGame();
        grantStorage();
        String url = server.url + "maps/map3.mcworld";
        ActivityController<MapActivity> screen = mapScreen(url);
        MapActivity activity = screen.get();

        activity.findViewById(R.id.activity_map_btn_install).performClick();
        // The screen is destroyed while its download is still running.
        screen.pause().stop().destroy();
        long size = new File("stubs/content/maps/map3.mcworld").length();
        // Waiting for the full served size shows that the download went on after the screen was
        // destroyed.
        await(() -> mapFile(url).length() == size);
        // The extra sleep and drain give any late completion the chance to run, so the null check
        // below means something.
        Thread.sleep(100);
        await(() -> true);

        assertNull(openedInGame(activity));
    }
}
