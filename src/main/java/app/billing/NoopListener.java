/*
 * Supplies one shared, stateless acknowledgement listener that discards every result, so callers
 * need no listener of their own.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Ignores the result of a purchase acknowledgement.
 */
public final class NoopListener implements AcknowledgePurchaseResponseListener {
   public static final NoopListener INSTANCE = new NoopListener();

   /**
    * A private constructor keeps INSTANCE the only instance.
    */
   private NoopListener() {
      super();
   }

   @Override
   public final void onAcknowledgePurchaseResponse(BillingResult result) {
   }
}
