// Stand-in for Play Billing (the registry refuses it): there is no store, so every call answers
// BILLING_UNAVAILABLE and nothing is ever paid. Only a test's own call to setTestPurchases opens a
// store that offers the products asked for and hands over the purchases that the test gave.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static List<Purchase> sTestPurchases;

    private final PurchasesUpdatedListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests only: opens the store with these purchases; null closes it again. */
    public static void setTestPurchases(List<Purchase> purchases) {
        sTestPurchases = purchases == null ? null : new ArrayList<>(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result() {
        return sTestPurchases != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play billing is not available");
    }

    public void startConnection(BillingClientStateListener listener) {
        BillingResult result = result();
        mMain.post(() -> listener.onBillingSetupFinished(result));
    }

    public BillingResult isFeatureSupported(String feature) {
        return result();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = result();
        List<ProductDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId));
            }
        }
        mMain.post(() -> listener.onProductDetailsResponse(result, details));
    }

    /** With the test store open, the purchases of the flow's products reach the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = result();
        if (result.getResponseCode() == BillingResponseCode.OK && mListener != null) {
            List<Purchase> bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                for (Purchase purchase : sTestPurchases) {
                    if (purchase.getSkus().contains(p.productDetails.getProductId())) {
                        bought.add(purchase);
                    }
                }
            }
            mMain.post(() -> mListener.onPurchasesUpdated(result, bought));
        }
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = result();
        mMain.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = result();
        mMain.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        BillingResult result = result();
        List<Purchase> history = sTestPurchases != null ? new ArrayList<>(sTestPurchases) : Collections.emptyList();
        mMain.post(() -> listener.onPurchaseHistoryResponse(result, history));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
