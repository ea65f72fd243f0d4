// Stand-in for the purchase library over Google Play Billing (billing is not served here). The store
// is kept in this process: its catalogue (sku, title, price) is filled by tests and by the start's
// store lines; a purchase goes unpaid unless a test's own call has set the store to pay or to hold
// the sku already. Automatic consuming and verifying are not stood in for: the project turns both off.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleBillingUtil {
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean storePays;
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private boolean debugAble;
    private String[] inAppSkus = new String[0];
    private String[] subsSkus = new String[0];
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetailsList);

        void onQueryError();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> unConsumeOrder);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList);
    }

    public interface OnQuerySubValidListener {
        void onQuerySubValidFinish(GooglePurchase gPurchase);

        void onQuerySubValidFail(String subSku, int errorCode, String msg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String msg);
    }

    /** The store's data: a sku it sells, with its title and price. */
    public static void addCatalogue(String sku, String title, String price) {
        catalogue.put(sku, new SkuDetails(sku, title, price));
    }

    /** For tests only: whether the next purchases are paid. */
    public static void setStorePays(boolean pays) {
        storePays = pays;
    }

    /** For tests only: the user already holds this sku, not yet consumed. */
    public static void holdSku(String sku) {
        owned.add(new Purchase(sku, UUID.randomUUID().toString()));
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifier) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSkus = skus;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSkus = skus;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    /** Sets up the store connection, then asks the details of the in-app and the subscription SKUs. */
    public GoogleBillingUtil build(Activity activity) {
        log("setup");
        setupListener.onSetupSuccess();
        queryListener.onQuerySuccess("inapp", details(inAppSkus));
        queryListener.onQuerySuccess("subs", details(subsSkus));
        return this;
    }

    private static List<SkuDetails> details(String[] skus) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku)) {
                list.add(catalogue.get(sku));
            }
        }
        return list;
    }

    public void purchaseInApp(Activity activity, String sku) {
        log("purchase " + sku);
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                purchaseListener.onPurchaseFailed(ITEM_ALREADY_OWNED);
                return;
            }
        }
        if (!storePays) {
            purchaseListener.onPurchaseCanceled();
            return;
        }
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        owned.add(purchase);
        purchaseListener.onPurchaseCompleted(0, purchase);
    }

    public List<Purchase> queryPurchasesInApp() {
        return new ArrayList<>(owned);
    }

    public List<Purchase> queryPurchasesSubs() {
        return new ArrayList<>();
    }

    public void consumeAsync(String purchaseToken) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                log("consumed " + purchaseToken);
                consumeListener.onConsumeSuccess(purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeFail(ITEM_NOT_OWNED, purchaseToken);
    }

    private void log(String msg) {
        if (debugAble) {
            Log.d("GoogleBillingUtil", msg);
        }
    }
}
