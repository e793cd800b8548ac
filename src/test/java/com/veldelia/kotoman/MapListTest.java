/*
 * Tests the map list screen against maps stored straight into the Room store: pages of twenty
 * appended as the list is scrolled to the end, a tap on a row opening MapActivity with its Map as
 * an extra, the settings menu item, and the back confirmation dialog. Each test stores its maps
 * first and waits until the adapter holds at least one of them.
 */
package com.veldelia.kotoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.scp.maps.horror.mod.addon.escape.R;
import com.veldelia.kotoman.data.model.Map;
import com.veldelia.kotoman.ui.activity.main.MainActivity;
import com.veldelia.kotoman.ui.activity.map.MapActivity;
import com.veldelia.kotoman.ui.activity.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MapListTest extends AppTestBase {

    private MainActivity openList(int maps) throws Exception {
        storeMaps(maps);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page arrives asynchronously, so the test waits for it.
        await(() -> activity.adapter.getMapCount() > 0);
        return activity;
    }

    private static void scrollToEnd(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.main_recycler_view);
        // Scrolling to the last index makes the last visible position count - 1, which is what
        // makes MapScrollListener ask for more.
        list.scrollToPosition(activity.adapter.getItemCount() - 1);
        await(() -> true);
    }

    @Test
    public void pagesOfTwentyAreAppendedOnScrollingToTheEnd() throws Exception {
        MainActivity activity = openList(25);
        // 25 are stored but only 20 are shown, because the first page holds twenty while
        // totalCount already counts all 25.
        assertEquals(20, activity.adapter.getMapCount());
        assertEquals(25, activity.presenter.totalCount);

        scrollToEnd(activity);
        await(() -> activity.adapter.getMapCount() == 25);
        // Index 20 is the first entry of the second page and holds map 21, so the stored order is
        // kept across pages.
        assertEquals("Map 21", ((Map) activity.items.get(20)).getTitle());

        scrollToEnd(activity);
        // A third scroll, at 25 of 25, must load nothing. The sleep lets any stray request finish
        // before the count and the loading flag are checked.
        Thread.sleep(100);
        await(() -> true);
        assertEquals(25, activity.adapter.getMapCount());
        assertFalse(activity.adapter.loading);
    }

    @Test
    public void tapOpensTheMapAndTheMenuOpensSettings() throws Exception {
        MainActivity activity = openList(2);
        RecyclerView list = activity.findViewById(R.id.main_recycler_view);

        // Position 1 is the second stored map, titled "Map 2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Map 2", ((Map) map.getParcelableExtra("ib_more_maps_key_map_intent")).getTitle());

        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosingTheApp() throws Exception {
        MainActivity activity = openList(1);

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must close only the dialog; the positive one below finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }
}
