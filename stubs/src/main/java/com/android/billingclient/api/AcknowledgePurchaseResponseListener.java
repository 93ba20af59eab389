// Stand-in for Play Billing (the registry refuses it): a listener of the billing client.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
