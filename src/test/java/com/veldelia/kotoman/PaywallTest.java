/*
 * Tests BillingActivity in its two modes, chosen by the activity_billing_start_from extra: true
 * when opened from the launcher, false when opened from a map. It checks the document tabs and
 * their link span, the premium button with and without a held purchase, the close button and its
 * popup, and the offline toast with the bundled gif. Outcomes are read from the intents the screen
 * starts, its result code and whether it is finishing.
 */
package com.veldelia.kotoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.maps.core.utils.text.LinkSpan;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.scp.maps.horror.mod.addon.escape.R;
import com.veldelia.kotoman.ui.activity.billing.BillingActivity;
import com.veldelia.kotoman.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaywallTest extends AppTestBase {

    private BillingActivity open(boolean startFrom) {
        // true selects launcher mode, the value SplashActivity.showNoInternet passes.
        Intent intent = new Intent(app(), BillingActivity.class).putExtra("activity_billing_start_from", startFrom);
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private static String openedScreen(BillingActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherPaywallShowsTheDocumentsAndItsLinkLeadsToTheList() {
        BillingActivity activity = open(true);
        TextView info = activity.findViewById(R.id.tv_billing_info);
        TextView subscription = activity.findViewById(R.id.billing_text_subscription_info);
        TextView terms = activity.findViewById(R.id.billing_text_terms_of_use);
        int accent = activity.getResources().getColor(R.color.colorAccent);

        // The subscription info tab is shown first, with its label in the accent color.
        assertEquals(component().readRawResource(R.raw.subscription_info), info.getText().toString());
        assertEquals(accent, subscription.getCurrentTextColor());
        // In launcher mode the close button is hidden as INVISIBLE, so it still keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.billing_btn_close).getVisibility());

        // Switching tabs moves the accent color to the terms label and takes it away from the
        // subscription label.
        terms.performClick();
        assertEquals(component().readRawResource(R.raw.terms_of_use), info.getText().toString());
        assertEquals(accent, terms.getCurrentTextColor());
        assertFalse(accent == subscription.getCurrentTextColor());

        Spanned text = (Spanned) info.getText();
        // Exactly one LinkSpan must cover the text_clickable string inside the terms text.
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals(activity.getString(R.string.text_clickable),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calls the span as a tap on that range would. In launcher mode this opens the list and
        // finishes the paywall.
        links[0].onClick(info);
        assertEquals(MainActivity.class.getName(), openedScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidPurchaseFlowChangesNothing() {
        BillingActivity activity = open(true);

        // With no held purchase, the premium button neither opens a screen nor finishes.
        activity.findViewById(R.id.billing_btn_premium).performClick();

        assertFalse(activity.isFinishing());
        assertNull(openedScreen(activity));
    }

    @Test
    public void heldPurchaseLeadsOutForEachCaller() {
        // One held purchase serves both screens below, since the held set is cleared only before
        // each test.
        subscribe();
        BillingActivity fromLauncher = open(true);
        fromLauncher.findViewById(R.id.billing_btn_premium).performClick();
        assertEquals(MainActivity.class.getName(), openedScreen(fromLauncher));
        assertTrue(fromLauncher.isFinishing());

        BillingActivity fromMap = open(false);
        fromMap.findViewById(R.id.billing_btn_premium).performClick();
        // From a map the paywall starts nothing itself and returns result code 321 to MapActivity,
        // which opened it with request code 304.
        assertNull(openedScreen(fromMap));
        assertEquals(321, shadowOf(fromMap).getResultCode());
        assertTrue(fromMap.isFinishing());
    }

    @Test
    public void closeButtonOpensThePopupWhoseCloseLeavesWithoutTheList() {
        // In map mode the close button is visible, and closing its popup finishes the paywall
        // without opening the list.
        BillingActivity activity = open(false);
        View close = activity.findViewById(R.id.billing_btn_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popup_btn_close).performClick();

        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(openedScreen(activity));
    }

    @Test
    public void offlineShowsTheErrorAndTheBundledGif() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the screen is built, since the toast is already there
        // right after setup.
        shadowOf(cm).setActiveNetworkInfo(null);

        BillingActivity activity = open(true);

        assertEquals(activity.getString(R.string.text_internet_connection_error), ShadowToast.getTextOfLatestToast());
        // The gif comes from bundled resources, so it loads without a network; the wait lasts
        // until Glide delivers it.
        ImageView gif = activity.findViewById(R.id.billing_gif);
        // The cross-fade wraps the decoded gif as the last layer of a TransitionDrawable.
        await(() -> gif.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) gif.getDrawable()).getDrawable(1) instanceof GifDrawable);
    }
}
