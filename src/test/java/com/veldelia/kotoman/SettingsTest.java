/*
 * Tests the settings screen. Each of its three info buttons must open InfoActivity with the
 * matching title and raw text. The delete button must remove a file from the download directory
 * and then toast text_maps_deleted. The three arrays run in parallel: index i gives the button,
 * the title and the raw text of one page.
 */
package com.veldelia.kotoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.scp.maps.horror.mod.addon.escape.R;
import com.veldelia.kotoman.ui.activity.info.InfoActivity;
import com.veldelia.kotoman.ui.activity.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTestBase {

    @Test
    public void eachButtonOpensItsInfoPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] buttons = {R.id.settings_btn_help, R.id.settings_btn_terms_of_use, R.id.settings_btn_privacy_policy};
        int[] titles = {R.string.text_button_help, R.string.text_button_terms_of_use, R.string.text_button_privacy_policy};
        int[] texts = {R.raw.help, R.raw.terms_of_use, R.raw.privacy_policy};

        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            // Each started intent is popped in turn, so the loop checks pages 0, 1 and 2 in the
            // order SettingsActivity assigns them.
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(InfoActivity.class.getName(), page.getComponent().getClassName());
            // The page is built from the very intent the button started, so the page index travels
            // only through that intent.
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, page).setup().get();
            assertEquals(settings.getString(titles[i]),
                    ((TextView) info.findViewById(R.id.activity_info_title)).getText().toString());
            assertEquals(component().readRawResource(texts[i]),
                    ((TextView) info.findViewById(R.id.activity_info_description)).getText().toString());
            // Up navigation must finish the info page, as it does in SettingsActivity.
            info.onSupportNavigateUp();
            assertTrue(info.isFinishing());
        }
    }

    @Test
    public void deleteButtonRemovesTheDownloadedMaps() throws Exception {
        // Any file in the download directory works here; the name only looks like a saved map.
        File map = new File(component().getDownloadDirectory(), "MAP1.mcworld");
        Files.write(map.toPath(), new byte[]{1});
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.settings_btn_delete_maps).performClick();
        // Deletion runs on the io scheduler and the toast follows on the main thread, so both
        // steps need a wait.
        await(() -> !map.exists());
        await(() -> settings.getString(R.string.text_maps_deleted).equals(ShadowToast.getTextOfLatestToast()));
    }
}
