// Stand-in for the purchase library's server verification (the verification server can't be had
// here): every order is answered as not valid.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private static final int NOT_VALID = 1;
    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();
    private OnVerifyPurchaseListener listener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int responseCode, GooglePurchase purchase);
    }

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int seconds) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(int responseCode, Purchase purchase) {
        verifyPurchase(responseCode, purchase, null);
    }

    public void verifyPurchase(int responseCode, Purchase purchase, String extra) {
        if (listener != null) {
            listener.onVerifyFinish(new GooglePurchase(purchase.getSku(), NOT_VALID));
        }
    }
}
