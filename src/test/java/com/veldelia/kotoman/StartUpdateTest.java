package com.veldelia.kotoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.maps.db.MapsDaoBase;

import com.veldelia.kotoman.data.model.Map;
import com.veldelia.kotoman.ui.activity.billing.BillingActivity;
import com.veldelia.kotoman.ui.activity.main.MainActivity;
import com.veldelia.kotoman.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartUpdateTest extends AppTestBase {

    private Intent launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    private int storedMaps() throws Exception {
        return offMain(() -> component().mapStore.mapDao.countMaps());
    }

    @Test
    public void launcherStoresTheCatalogueThenOpensThePaywall() throws Exception {
        Intent next = launch();

        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activity_billing_start_from", false));
        assertEquals(3, storedMaps());
        assertEquals("1.0", component().preferences.getString("repository_version_local", null));
        assertEquals(server.url + "loading.gif", component().preferences.getString("repository_gif_url", null));
    }

    @Test
    public void sameVersionSkipsTheFetchAndASubscriberGoesToTheList() throws Exception {
        component().preferences.edit().putString("repository_version_local", "1.0").apply();
        subscribe();

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, storedMaps());
    }

    @Test
    public void serverDownStillRoutes() throws Exception {
        server.stop();

        Intent next = launch();

        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0.9", component().preferences.getString("repository_version_local", "0.9"));
    }

    @Test
    public void daoRoundTripsFieldsAndPages() throws Exception {
        MapsDaoBase dao = component().mapStore.mapDao;
        List<Map> maps = new ArrayList<>();
        maps.add(new Map(0, null, null, null, null, null));
        for (int i = 1; i <= 4; i++) {
            maps.add(new Map(0, "d" + i, "i" + i, new ArrayList<>(Arrays.asList("p" + i, "q" + i)), "r" + i, "t" + i));
        }
        offMain(() -> {
            dao.insert(maps);
            return null;
        });

        assertEquals(5, (int) offMain(dao::countMaps));
        Map empty = offMain(() -> dao.loadMaps(1, 0)).get(0);
        assertNull(empty.getDescription());
        assertNull(empty.getPreviewUrls());
        assertNull(empty.getTitle());
        List<Map> page = offMain(() -> dao.loadMaps(2, 2));
        assertEquals(2, page.size());
        Map second = page.get(0);
        assertEquals("t2", second.getTitle());
        assertEquals("d2", second.getDescription());
        assertEquals("i2", second.getImageUrl());
        assertEquals("r2", second.getResourceUrl());
        assertEquals(Arrays.asList("p2", "q2"), second.getPreviewUrls());
        assertEquals(3, second.getId());
        assertEquals(1, offMain(() -> dao.loadMaps(20, 4)).size());
    }
}
