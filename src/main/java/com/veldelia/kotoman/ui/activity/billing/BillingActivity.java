/*
 * Premium purchase screen that implements MainView for a MainPresenter it builds in onCreate, so
 * the presenter drives it through the view methods below. It shows a bundled gif when offline and
 * otherwise a gif from a saved URL, asks the presenter for one of three raw texts when a tab is
 * tapped, and opens a popup when the close button is tapped. The start_from extra decides whether
 * the close button shows and whether dismissing opens MainActivity. On destroy it broadcasts
 * whether premium is owned, sets result 321 when it is, and ends the billing connection.
 */
package com.veldelia.kotoman.ui.activity.billing;

import com.veldelia.kotoman.utils.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;
import app.maps.main.MainPresenter;
import app.maps.main.MainPresenterBase;
import app.maps.main.MainView;
import app.maps.core.utils.text.LinkSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import com.veldelia.kotoman.app.App;
import com.veldelia.kotoman.ui.activity.main.MainActivity;
import com.veldelia.kotoman.utils.custom.IBCardView;
import com.scp.maps.horror.mod.addon.escape.R;

import java.util.Objects;

public class BillingActivity extends AppCompatActivity implements MainView {

    public ImageView gifView;
    public MainPresenterBase presenter;
    public ImageButton closeButton;
    /**
     * Read from the "activity_billing_start_from" extra, defaulting to true. When true, the close
     * paths call showPlayButton, and showPreview hides the close button.
     */
    public boolean startFrom;
    public TextView infoText;

    /**
     * Starts the screen without expecting a result; startForResult below uses request code 304
     * instead.
     */
    public static void start(Context context, boolean startFrom) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra("activity_billing_start_from", startFrom);
        context.startActivity(intent);
    }

    /**
     * Shown when the close button is tapped. The popup's close dismisses it and, when startFrom is
     * set, calls the presenter view's showPlayButton, then its hideProgress; in this class those
     * open MainActivity and finish. The premium button repeats the purchase check.
     */
    public void showPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_billing);
        // requireNonNull throws if the dialog has no window; the transparent background lets the
        // popup layout's own shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageButton closeButton = dialog.findViewById(R.id.popup_btn_close);
        closeButton.setOnClickListener(v -> {
            dialog.dismiss();
            final MainPresenter mainPresenter = (MainPresenter) presenter;
            if (startFrom) {
                mainPresenter.view.showPlayButton();
            }
            mainPresenter.view.hideProgress();
        });
        final TextView premiumButton = dialog.findViewById(R.id.popup_btn_premium);
        premiumButton.setOnClickListener(v -> ((MainPresenter) presenter).checkInstalled(startFrom));
        dialog.show();
        final ImageView glare = dialog.findViewById(R.id.popup_glare);
        Utils.startAnimation(this, glare, R.anim.glare_effect);
    }

    /**
     * Despite its name, broadcasts the flag as the purchase state under action
     * "activity_billing_broadcast_filter" with extra "activity_billing_is_purchased"; onDestroy
     * passes the premium-owned result.
     */
    @Override
    public void setLoading(boolean loading) {
        final Intent intent = new Intent("activity_billing_broadcast_filter");
        intent.putExtra("activity_billing_is_purchased", loading);
        sendBroadcast(intent);
    }

    @Override
    public void showNoConnection() {
        // Offline fallback: loads the bundled gif with a signature taken from the app version, so
        // Glide's cached copy is replaced after an app update, and cross-fades it in over 250 ms.
        final RequestBuilder<GifDrawable> load = Glide.with(this).asGif();
        load.load(R.raw.gif_default);
        final Key key = ApplicationVersionSignature.obtain(this);
        final RequestBuilder<GifDrawable> signedLoad = load.apply(new RequestOptions().signature(key));
        final DrawableTransitionOptions crossFade = new DrawableTransitionOptions();
        crossFade.crossFade(250);
        signedLoad.transition(crossFade);
        signedLoad.into(gifView);
    }

    @Override
    public void showEmpty() {
        // Shows the connection error message, anchored to the gif view.
        Utils.showMessage(this, gifView, getResources().getString(R.string.text_internet_connection_error));
    }

    /**
     * Despite its name, loads a gif from the given URL into the gif view with a 250 ms cross-fade;
     * onCreate passes the saved "repository_gif_url".
     */
    @Override
    public void showTitle(String title) {
        final RequestBuilder<GifDrawable> load = Glide.with(this).asGif();
        load.load(title);
        final DrawableTransitionOptions crossFade = new DrawableTransitionOptions();
        crossFade.crossFade(250);
        load.transition(crossFade);
        load.into(gifView);
    }

    /**
     * Sets the info text. When startFrom is set, it hides the close button and turns the
     * R.string.text_clickable part into a link that works like the popup's close. Example: in
     * "Read more or continue" with clickable "continue", start is 13 and end is 21. If the
     * substring is absent, indexOf gives -1 and no span is set.
     */
    @Override
    public void showPreview(String text) {
        infoText.setText(text);
        if (startFrom) {
            closeButton.setVisibility(View.INVISIBLE);
            final TextView textView = this.infoText;
            final String clickable = getResources().getString(R.string.text_clickable);
            final LinkSpan.OnLinkClickListener listener = () -> {
                final MainPresenter mainPresenter = (MainPresenter) presenter;
                if (startFrom) {
                    mainPresenter.view.showPlayButton();
                }
                mainPresenter.view.hideProgress();
            };
            final CharSequence current = textView.getText();
            final String currentText = current.toString();
            final LinkSpan linkSpan = new LinkSpan(listener);
            final int start = currentText.indexOf(clickable);
            final int end = clickable.length() + start;
            // Turn the clickable part of the info text into a link
            if (start != -1) {
                // Text that is already Spannable is marked in place; otherwise a SpannableString
                // copy gets the link plus a bold span and replaces the text.
                if (current instanceof Spannable) {
                    ((Spannable) current).setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    final SpannableString spannable = SpannableString.valueOf(current);
                    spannable.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable);
                }
                // A LinkMovementMethod is needed for taps to reach the ClickableSpan; it is set
                // only when one is not already present.
                final MovementMethod movementMethod = textView.getMovementMethod();
                if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else
            closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Ends the screen, which leads to onDestroy and its purchase reporting.
        finish();
    }

    @Override
    public void showDownloadButton() {
        // Result code 321 reaches a caller that used startForResult with request code 304.
        setResult(321);
    }

    @Override
    public void showPlayButton() {
        // Opens MainActivity from this screen.
        MainActivity.start((Context) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the presenter is built, because the show methods called below
        // write into gifView and infoText.
        setContentView(R.layout.activity_billing);
        closeButton = findViewById(R.id.billing_btn_close);
        final ConstraintLayout premiumButton = findViewById(R.id.billing_btn_premium);
        gifView = findViewById(R.id.billing_gif);
        infoText = findViewById(R.id.tv_billing_info);
        startFrom = getIntent().getBooleanExtra("activity_billing_start_from", true);
        // The cast only works when the application class is App; the shared component supplies the
        // presenter's model.
        final AppComponent component = ((App) getApplicationContext()).getComponent();
        final ActivityDisposable disposable = new ActivityDisposable(this);
        presenter = new MainPresenter(this, component, disposable);
        final MainPresenter mainPresenter = (MainPresenter) presenter;
        // Offline: show the error and the bundled gif, otherwise the saved gif url
        if (((AppComponent) mainPresenter.model).isOffline()) {
            mainPresenter.view.showEmpty();
            mainPresenter.view.showNoConnection();
        } else {
            // With no saved URL, the gif view keeps whatever the layout gives it.
            final String gifUrl = ((AppComponent) mainPresenter.model).preferences.getString("repository_gif_url", null);
            if (gifUrl != null) {
                mainPresenter.view.showTitle(gifUrl);
            }
        }
        closeButton.setOnClickListener(v -> showPopup());
        premiumButton.setOnClickListener(v -> ((MainPresenter) presenter).checkInstalled(startFrom));
        final ImageView glare = findViewById(R.id.billing_glare);
        Utils.startAnimation(this, glare, R.anim.glare_effect);
        final TextView privacyPolicy = findViewById(R.id.billing_text_privacy_polity);
        final TextView subscriptionInfo = findViewById(R.id.billing_text_subscription_info);
        final TextView termsOfUse = findViewById(R.id.billing_text_terms_of_use);
        // Each legal tab colours itself with the accent colour, sets the other two to white, and
        // asks the presenter for its raw text resource.
        privacyPolicy.setOnClickListener(v -> {
            privacyPolicy.setTextColor(getResources().getColor(R.color.colorAccent));
            subscriptionInfo.setTextColor(getResources().getColor(android.R.color.white));
            termsOfUse.setTextColor(getResources().getColor(android.R.color.white));
            ((MainPresenter) presenter).onItemSelected(R.raw.privacy_policy);
        });
        subscriptionInfo.setOnClickListener(v -> {
            privacyPolicy.setTextColor(getResources().getColor(android.R.color.white));
            subscriptionInfo.setTextColor(getResources().getColor(R.color.colorAccent));
            termsOfUse.setTextColor(getResources().getColor(android.R.color.white));
            ((MainPresenter) presenter).onItemSelected(R.raw.subscription_info);
        });
        // Makes subscription info the initial tab by running its click handler once.
        subscriptionInfo.callOnClick();
        termsOfUse.setOnClickListener(v -> {
            subscriptionInfo.setTextColor(getResources().getColor(android.R.color.white));
            privacyPolicy.setTextColor(getResources().getColor(android.R.color.white));
            termsOfUse.setTextColor(getResources().getColor(R.color.colorAccent));
            ((MainPresenter) presenter).onItemSelected(R.raw.terms_of_use);
        });
        final IBCardView cardBtnPremium = findViewById(R.id.billing_card_btn_premium);
        // Starts the button animation on the premium card.
        Utils.startAnimation(this, cardBtnPremium, R.anim.button);
    }

    @Override
    public void onDestroy() {
        final MainPresenter mainPresenter = (MainPresenter) presenter;
        // Report the purchase state before the billing connection is released
        mainPresenter.view.setLoading(mainPresenter.task.getPremiumOwned());
        // The premium-owned result is read again; only an owned premium sets result 321.
        if (mainPresenter.task.getPremiumOwned()) {
            mainPresenter.view.showDownloadButton();
        }
        final ActivityDisposable disposable = mainPresenter.task;
        if (disposable != null) {
            // Releases the billing connection only after the purchase state has been read and
            // reported.
            disposable.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Like start, but it needs an Activity so that the result code set in onDestroy comes back
     * with request code 304.
     */
    public static void startForResult(Activity activity, boolean startFrom) {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra("activity_billing_start_from", startFrom);
        activity.startActivityForResult(intent, 304);
    }
}
