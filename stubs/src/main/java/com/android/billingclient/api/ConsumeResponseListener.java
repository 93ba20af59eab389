// Stand-in for Play Billing (the registry refuses it): a listener of the billing client.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
