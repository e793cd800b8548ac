/*
 * Links billing-client setup to ActivityDisposable: a successful setup marks the manager connected
 * and runs the deferred task, while a failed setup drops the task.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class SetupFinishedListener implements BillingClientStateListener {
   public final ActivityDisposable billingManager;
   public final Runnable onFinished;

   public SetupFinishedListener(ActivityDisposable manager, Runnable runnable) {
      billingManager = manager;
      onFinished = runnable;
   }

   @Override
   public void onBillingSetupFinished(BillingResult billingResult) {
      if (billingResult.getResponseCode() == 0) {
         // The flag is set before the task runs, so any connect call inside the task runs at once
         // instead of starting another connection.
         billingManager.serviceConnected = true;
         if (onFinished != null) {
            onFinished.run();
         }
      }
   }

   @Override
   public void onBillingServiceDisconnected() {
      // Disconnects are not handled.
   }
}
