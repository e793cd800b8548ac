/*
 * Stand-in for the Play Billing client library, which no registry here serves (see README).
 */
package com.android.billingclient.api;

public class BillingResult {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
