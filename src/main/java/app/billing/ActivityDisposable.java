/*
 * Wraps a Play Billing client tied to one Activity and tracks whether a subscription is owned in
 * the static premiumOwned flag. The constructor builds the client with itself as the purchase
 * listener, then connects and refreshes subscription status. connect runs its task at once when
 * serviceConnected is set; otherwise it hands the task to a SetupFinishedListener, which sets that
 * flag and runs the task after a successful setup. Purchases from updateSubscriptionStatus and
 * onPurchasesUpdated both pass through acknowledgeAndFindSku, which acknowledges purchased items
 * and reports a SKU match. launchPurchaseFlow looks up SKU details before it opens the billing
 * screen.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity-bound wrapper for the Play Billing client.
 */
public class ActivityDisposable implements PurchasesUpdatedListener {
   /**
    * Static, so every instance reads and writes the same value, and it outlives any one wrapper.
    */
   public static boolean premiumOwned;
   public String sku;
   public PurchaseCallback callback;
   public BillingClient billingClient;
   public boolean serviceConnected;
   public Activity activity;

   public interface PurchaseCallback {
      void onResult(boolean isPurchased);
   }

   public ActivityDisposable(Activity localContext) {
      activity = localContext;
      if ( activity == null )
         throw new IllegalArgumentException("Please provide a valid Context.");
      billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build();

      // The status check runs only after setup reports success; if setup fails, premiumOwned keeps
      // its previous value.
      connect(this::updateSubscriptionStatus);
   }

   @Override
   public void onPurchasesUpdated(final BillingResult result, final List<Purchase> list) {
      // Response code 0 is the OK code; a null list or any other code reports false to the
      // callback without changing premiumOwned.
      if (result.getResponseCode() == 0 && list != null) {
         premiumOwned = acknowledgeAndFindSku(list, sku);
         if (callback != null) callback.onResult(premiumOwned);
      } else if (callback != null) callback.onResult(false);
   }

   public final void updateSubscriptionStatus() {
      BillingResult featureResult = billingClient.isFeatureSupported("subscriptions");
      // When subscriptions are unsupported, premiumOwned is left unchanged rather than cleared.
      if (featureResult.getResponseCode() == 0) {
         final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
         if (purchasesResult.getBillingResult().getResponseCode() == 0) {
            // Matches against a fixed subscription SKU, not against the sku field.
            premiumOwned = acknowledgeAndFindSku(purchasesResult.getPurchasesList(), "com.scpusuboscp");
         }else{
            premiumOwned = false;
         }
      }
   }

   public boolean getPremiumOwned() {
      return premiumOwned;
   }

   public void launchPurchaseFlow(String skuName) {
      List<String> skuList = new ArrayList<>();
      skuList.add(skuName);
      SkuDetailsParams params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType("subs")
            .build();

      billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
         // Only the first returned detail is used; a failed query or an empty result launches
         // nothing and gives no callback.
         if ( result.getResponseCode() == 0 && skuDetailsList.size() > 0 ) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                  .setSkuDetails(skuDetailsList.get(0))
                  .build();
            billingClient.launchBillingFlow(activity, flowParams);
         }
      });
   }

   public final boolean acknowledgeAndFindSku(List<Purchase> list, String type) {
      for (Purchase purchase : list) {
         int state = purchase.getPurchaseState();
         // The acknowledgement is queued through connect so that it runs once the client is set
         // up; NoopListener discards its result.
         if ((state == Purchase.PurchaseState.PURCHASED) && (!purchase.isAcknowledged())){
            connect(() -> {
               AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                     .setPurchaseToken(purchase.getPurchaseToken())
                     .build();
               billingClient.acknowledgePurchase(params, NoopListener.INSTANCE);
            });
         }
         // Returns at the first purchased match, so purchases after it in the list are not
         // examined.
         if ((state == Purchase.PurchaseState.PURCHASED) && purchase.getSku().equals(type))
            return true;
      }
      return false;
   }

   public final void connect(Runnable runnable) {
      if (serviceConnected) {
         runnable.run();
      } else {
         SetupFinishedListener listener = new SetupFinishedListener(this, runnable);
         billingClient.startConnection(listener);
      }
   }

   public void endConnection() {
      // The null check makes a second call do nothing.
      if (billingClient != null && billingClient.isReady()) {
         billingClient.endConnection();
         billingClient = null;
      }
   }
}
