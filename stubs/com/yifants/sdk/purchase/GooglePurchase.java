// Stand-in for the purchase library's verified order (billing is not served here).
package com.yifants.sdk.purchase;

public class GooglePurchase {
    private final String productId;
    private final int purchaseState;

    public GooglePurchase(String productId, int purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }

    public String getProductId() {
        return productId;
    }

    /** -1 not verified yet, 0 valid, 2 passed on time-out, else not valid. */
    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isValidSub() {
        return false;
    }

    public boolean isAutoRenewing() {
        return false;
    }

    public long getServerTimeMillis() {
        return 0;
    }

    public long getExpiryTimeMillis() {
        return 0;
    }

    public int getSubPaymentState() {
        return 0;
    }
}
