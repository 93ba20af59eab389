// Stand-in for Play Billing (the registry refuses it): a product that the store offers.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String mProductId;
    ProductDetails(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }
}
