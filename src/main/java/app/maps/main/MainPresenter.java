/*
 * Sets up the main screen from a purchase check and shows a preview when an item is selected.
 * checkInstalled sets a fixed product id and a callback on the billing object, then connects it
 * with an action that launches the purchase flow. When available is reported, the callback shows a
 * play or download button and hides progress. Being offline shows the empty view independently of
 * billing.
 */
package app.maps.main;

import app.billing.ActivityDisposable;
import app.maps.AppComponent;

/**
 * Главный презентер
 */
public class MainPresenter implements MainPresenterBase {
    public MainView view;

    public MainModel model;

    public ActivityDisposable task;

    public MainPresenter(MainView view, MainModel model, ActivityDisposable task) {
        this.view = view;
        this.model = model;
        this.task = task;
    }

    public void checkInstalled(boolean isInstalled) {
        ActivityDisposable.PurchaseCallback callback = available -> {
            // An unavailable result leaves the buttons and the progress indicator as they are.
            if (available) {
                if (isInstalled) {
                    view.showPlayButton();
                } else {
                    view.showDownloadButton();
                }
                view.hideProgress();
            }
        };
        task.sku = "com.scpusuboscp";
        task.callback = callback;
        task.connect(() -> task.launchPurchaseFlow("com.scpusuboscp"));

        if (((AppComponent) model).isOffline()) {
            view.showEmpty();
        }
    } // Конец метода checkInstalled

    public void onItemSelected(int index) {
        view.showPreview(((AppComponent) model).readRawResource(index));
    }
}
