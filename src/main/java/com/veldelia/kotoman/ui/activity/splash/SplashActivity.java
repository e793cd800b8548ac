/*
 * Launcher screen with no layout of its own. On create it builds an UpdatePresenter around this
 * view and fires the utils request, whose result goes to presenter.handleUtils and whose errors go
 * to UpdateErrorHandler. The presenter then calls showUpdate, which opens MainActivity, or
 * showNoInternet, which opens the paywall in launcher mode. Both paths finish the splash, so back
 * does not return to it.
 */
package com.veldelia.kotoman.ui.activity.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;
import app.maps.update.UpdateErrorHandler;
import app.maps.update.UpdatePresenter;
import app.maps.update.UpdateView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.veldelia.kotoman.app.App;
import com.veldelia.kotoman.ui.activity.billing.BillingActivity;
import com.veldelia.kotoman.ui.activity.main.MainActivity;

/**
 * The launcher: updates the map catalogue, then opens the map list or the paywall.
 */
public class SplashActivity extends AppCompatActivity implements UpdateView {
    public UpdatePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ((App) getApplicationContext()).getComponent();
        // The presenter must exist before the request starts, because the subscription is kept in
        // its disposables for onDestroy to cancel.
        presenter = new UpdatePresenter(this, component, new ActivityDisposable(this));
        presenter.disposables.add(component.api.service.getUtilsRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(presenter::handleUtils, new UpdateErrorHandler(presenter)));
    }

    @Override
    public void showUpdate() {
        MainActivity.start(this);
        finish();
    }

    @Override
    public void showNoInternet() {
        // true marks the paywall as opened from the launcher; PaywallTest shows that this mode
        // hides the close button and leads on to the list.
        BillingActivity.start(this, true);
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps late results from reaching a destroyed activity. The repository
        // connection is then closed before super.onDestroy runs.
        presenter.disposables.dispose();
        presenter.repository.endConnection();
        super.onDestroy();
    }
}
