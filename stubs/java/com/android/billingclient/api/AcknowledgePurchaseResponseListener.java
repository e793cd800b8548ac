/*
 * Stand-in for the Play Billing client library, which no registry here serves (see README).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
