/*
 * Base for the Robolectric tests. Before each test it starts a ContentServer over the
 * stubs/content folder, hands its url to the app through the maps.content.url system property, and
 * clears the held purchases and the premium flag so no test inherits a subscription. Helpers give
 * the App and its component, add a purchase, pump the main looper until a condition holds, run
 * Room calls on a worker thread, and build or store Map rows whose urls point at the server.
 */
package com.veldelia.kotoman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.veldelia.kotoman.app.App;
import com.veldelia.kotoman.data.model.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/** Serves stubs/content to the app and resets the billing stand-in for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(new File("stubs/content"));
        // Each test gets its own server, so the property is set again every time.
        System.setProperty("maps.content.url", server.url);
        // Both are static and live on between tests in one JVM, so they are reset here.
        BillingClient.held.clear();
        ActivityDisposable.premiumOwned = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static AppComponent component() {
        return app().getComponent();
    }

    /** What only a test does: makes the billing stand-in hold the subscription. */
    protected static void subscribe() {
        // Afterwards the billing client reports one held purchase. Tests call this before building
        // the screen that should see it.
        BillingClient.held.add(new Purchase("com.scpusuboscp", "token"));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10000 ms. Each pass idles the looper, checks the condition, then sleeps 5
        // ms. Because the check comes after idle, await(() -> true) simply drains pending
        // main-thread work once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline has passed without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Room refuses the main thread, so database calls of a test run on another. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the call ends and rethrows its failure wrapped in an
            // ExecutionException.
            return executor.submit(call).get();
        } finally {
            // Shut down in finally, so a failing call does not leave the thread running.
            executor.shutdown();
        }
    }

    /**
     * Only n changes between maps: map(3, r) is titled "Map 3" with the text "About map 3". The
     * image and preview are always the same file.
     */
    protected Map map(int n, String resource) {
        return new Map(0, "About map " + n, server.url + "images/map1.png",
                new ArrayList<>(Arrays.asList(server.url + "images/map1.png")), resource, "Map " + n);
    }

    protected void storeMaps(int count) throws Exception {
        List<Map> maps = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Every stored map shares one resource url; only the titles differ.
            maps.add(map(i, server.url + "maps/map1.mcworld"));
        }
        offMain(() -> {
            component().mapStore.mapDao.insert(maps);
            return null;
        });
    }
}
