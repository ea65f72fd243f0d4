/*
 * Bridges a Unity game to Google Play in-app billing through GoogleBillingUtil and
 * VerifyPurchaseUtil, and reports results back by sending JSON strings to the Unity object
 * "IapManager". InitEvent must run first. It builds both utilities with this object as the
 * listener, and only a successful product query (onQuerySuccess) sets mIsInit and sends the price
 * list to Unity. BuyEvent then records one pending order id and SKU in shared fields. The purchase
 * listener answers that order with state 1 (success) or 2 (failure) and consumes matching
 * purchases, while most other callbacks only log.
 */
package org;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapHelper implements GoogleBillingUtil.OnStartSetupFinishedListener, GoogleBillingUtil.OnQueryFinishedListener
        , GoogleBillingUtil.OnConsumeFinishedListener, GoogleBillingUtil.OnQueryUnConsumeOrderListener
        , VerifyPurchaseUtil.OnVerifyPurchaseListener
        , GoogleBillingUtil.OnQueryHistoryQurchaseListener, GoogleBillingUtil.OnQuerySubValidListener {

    /**
     * Activity given to both builders and to purchaseInApp; it is set once in the constructor.
     */
    private Activity mainAct;
    /**
     * Passed to setDebugAble when the billing util is built in InitEvent.
     */
    boolean debugAble = true;
    //是否开启消耗品自动，默认false
    boolean mAutoConsumeEnabled = false;
    /**
     * When false, the purchase listener calls verifyPurchase itself; when true, the verify util is
     * handed to setAutoVerifyPurchase instead and the listener skips that call.
     */
    boolean autoVerifyAble = false;
    GoogleBillingUtil googleBillingUtil = null;
    VerifyPurchaseUtil verifyPurchaseUtil = null;
    /**
     * Set only by onQuerySuccess; until then BuyEvent rejects every order with state 2.
     */
    private boolean mIsInit;
    /**
     * Order id and SKU of the latest accepted BuyEvent; every purchase callback reports against
     * these, so a second BuyEvent before the first one finishes overwrites them.
     */
    private String currectOrderID = "";
    private String currentPaurchseSKU = "";
    /**
     * Fixed channel name returned to the game; it does not depend on init state.
     */
    public String GetChannel() {
        return "google";
    }

    public IapHelper(Activity act){
        mainAct = act;
        mIsInit = false;
    }

    /**
     * Each element of both JSON arrays must itself be an array whose first item is the SKU id, so
     * [["gem_10","x"]] yields "gem_10". Any other shape throws JSONException before any billing
     * setup happens, and an empty array gives an empty SKU list.
     */
    public void InitEvent(String productsStr,String subStr) throws JSONException{
        JSONArray productjson = new JSONArray(productsStr);
        JSONArray subjson = new JSONArray(subStr);
        String[] productslist = new String[productjson.length()];
        String[] subslist = new String[subjson.length()];
        for(int i = 0; i<productjson.length();i++)
        {
            String productname = productjson.getJSONArray(i).getString(0);
            productslist[i] = productname;
            Log.e("IapHelper","InitEvent productname:" + productname);
        }
        for(int j = 0; j < subjson.length();j++){
            String subname = subjson.getJSONArray(j).getString(0);
            subslist[j] = subname;
            Log.e("IapHelper","InitEvent productname:" + subname);
        }

        Log.e("IapHelper","InitEvent productslist:" + productslist);
        Log.e("IapHelper","InitEvent subslist:" + subslist);

        // The verify util is built first because its instance is passed to setAutoVerifyPurchase
        // below when autoVerifyAble is true, and the purchase listener uses it directly otherwise.
        verifyPurchaseUtil = VerifyPurchaseUtil
                .getInstance()
                .setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(this)
                .build(mainAct);
        //初始化GoogleBillingUtil
        googleBillingUtil = GoogleBillingUtil
                .getInstance()
                //是否开启debug模式，默认false，不开启
                .setDebugAble(debugAble)
                //是否开启消耗品自动，默认false
                .setAutoConsumeAsync(mAutoConsumeEnabled)
                //是否开启自动服务端验证，默认false
                .setAutoVerifyPurchase( autoVerifyAble? verifyPurchaseUtil:null)
                .setInAppSKUS(productslist)
                .setSubsSKUS(subslist)
                .setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this)
                .setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                .setOnConsumeFinishedListener(this)
                .setOnQueryHistoryQurchaseListener(this)
                .build(mainAct);

    }

  /**
   * The keys orderId, iapDataId, productId, amount, name and des are all required: a missing one
   * throws JSONException before any state changes or any callback to Unity.
   */
  public void BuyEvent(final String orderjson) throws JSONException{
      JSONObject order = new JSONObject(orderjson);
      String orderId = order.getString("orderId");
      String iapid = order.getString("iapDataId");
      String skuid = order.getString("productId");

      int amount = order.getInt("amount");
      String amountstr = order.getString("name");
      String desc = order.getString("des");

      // Before onQuerySuccess the order fails at once with state 2, and the pending order fields
      // keep their previous values.
      if(!mIsInit){
          OnBuyCallBack(orderId,skuid,2);
          return;
      }
      // Saved because the purchase result arrives later on the listener, which has no other way to
      // know which order it belongs to.
      currectOrderID = orderId;
      currentPaurchseSKU = skuid;
        googleBillingUtil.purchaseInApp(mainAct, skuid);
    }

    public void OrderCheckEvent(String json){

    }

    public void OrderRemoveEvent(String jsonrequest) throws JSONException{
      JSONObject reqjsonobj = new JSONObject(jsonrequest);
    }

    /**
     * Sends {"orderId","productId","state"} to IapManager.OnIosIapCallBack, where state 1 means
     * success and 2 means failure. A failing put only prints the stack trace, and the message is
     * still sent.
     */
    private void OnBuyCallBack(String orderid,String productid,int result){
        JSONObject json = new JSONObject();
        try {
            json.put("orderId",orderid);
            json.put("productId",productid);
            json.put("state",result);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.e("onOneBuyEvent","jsonstring:" + json.toString());
        UnityPlayer.UnitySendMessage("IapManager", "OnIosIapCallBack", json.toString());
    }

    private List<Purchase> inappPurchaseList;
    /**
     * Scans the in-app purchases currently owned for the first one with an equal SKU, and returns
     * null when the list is null or empty or nothing matches. The list is kept in
     * inappPurchaseList, which the consume callbacks later search by token.
     */
    private Purchase hasBuyInApp(String sku) {
        inappPurchaseList = googleBillingUtil.queryPurchasesInApp();
        if (null != inappPurchaseList && inappPurchaseList.size() > 0) {
            for (Purchase purchase : inappPurchaseList) {
                if (sku.equals(purchase.getSku())) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private List<Purchase> subPurchaseList;
    /**
     * Same scan as hasBuyInApp, but over subscription purchases, keeping the list in
     * subPurchaseList.
     */
    private Purchase hasBuySub(String sku) {
        subPurchaseList = googleBillingUtil.queryPurchasesSubs();
        if (null != subPurchaseList && subPurchaseList.size() > 0) {
            for (Purchase purchase : subPurchaseList) {
                if (sku.equals(purchase.getSku())) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Receives the outcome of purchaseInApp; every branch except pending sends exactly one
     * OnBuyCallBack for the saved order.
     */
    GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {
            log("[onPurchaseSuccess] 购买成功 responseCode: " + responseCode);
            // With auto-verification off, the purchase is sent for verification here, with an
            // extra string argument; the result arrives in onVerifyFinish or onVerifyError.
            if (!autoVerifyAble) {
                 verifyPurchaseUtil.verifyPurchase(responseCode, purchase, "拓展字段测试----");
            }
            String sku = purchase.getSku();
            log("[onPurchaseSuccess] purchase sku: " + sku);
            //如果google订单里面有我们商品,说明有消耗,去消耗最新的;
            if (currentPaurchseSKU.equals(purchase.getSku())){
                OnBuyCallBack(currectOrderID,currentPaurchseSKU,1);
                googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
            }else{
                OnBuyCallBack(currectOrderID,currentPaurchseSKU,2);
            }
        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            // No Unity callback is sent here: the order stays open until a later purchase
            // callback, and only verification runs.
            log("[onPurchaseCanceled] Purchase on Pending，等待用户完成购买");
            if (!autoVerifyAble) {
                 verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }

        }

        @Override
        public void onPurchaseCanceled() {
            log("[onPurchaseCanceled] 取消购买");
            OnBuyCallBack(currectOrderID,currentPaurchseSKU,2);
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            log("[onPurchaseFailed] 购买失败 responseCode: " + responseCode);
            // 7: item already owned
            if (responseCode == 7) {
                // The SKU is looked up among local in-app purchases; if it is found, the owned,
                // unconsumed purchase counts as a success and is consumed, otherwise the order
                // fails.
                Purchase purchase = hasBuyInApp(currentPaurchseSKU);
                if(purchase!=null){
                    OnBuyCallBack(currectOrderID,currentPaurchseSKU,1);
                    googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
                }else {
                    OnBuyCallBack(currectOrderID,currentPaurchseSKU,2);
                }


            } else {
                // Any other response code is reported as a failure without consuming anything.
                OnBuyCallBack(currectOrderID,currentPaurchseSKU,2);
            }

        }

        @Override
        public void onPurchaseError(String msg) {
            log("[onPurchaseError] 购买出现异常");
            OnBuyCallBack(currectOrderID,currentPaurchseSKU,2);
        }
    };


    /**
     * Builds an array of {"productId","price"} objects, so one detail with SKU "gem_10" and price
     * "$0.99" gives [{"productId":"gem_10","price":"$0.99"}]. A null list still yields [] and
     * still marks init as done before IapManager.OnIapInitCallBack is called.
     */
    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList) {
        log("[onQuerySuccess] 查询商品详情成功 skuType: " + skuType);
        JSONArray jsonArray = new JSONArray();
        if (null != skuDetailsList) {

            for (SkuDetails skuDetails : skuDetailsList) {
                log("[onQuerySuccess] sku: " + skuDetails.getTitle() + " - " + skuDetails.getSku() + " - " + skuDetails.getPrice());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("productId", skuDetails.getSku());
                    obj.put("price", skuDetails.getPrice());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
        }
        mIsInit = true;
        log("[onQuerySuccess] 查询商品详情成功 list: " + jsonArray.toString());
        UnityPlayer.UnitySendMessage("IapManager", "OnIapInitCallBack", jsonArray.toString());
    }

    /**
     * Failures only log, so mIsInit stays false and BuyEvent keeps answering with state 2.
     */
    @Override
    public void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetailsList) {
        log("[onQueryFail] 查询商品详情失败 skuType: " + skuType + "; responseCode: " + responseCode);
    }

    @Override
    public void onQueryError() {
        log("[onQueryError] 查询商品详情error");
    }

    /**
     * Matches the consumed token against inappPurchaseList, the list last filled by hasBuyInApp;
     * if no list is held, the method only logs.
     */
    @Override
    public void onConsumeSuccess(String purchaseToken) {
        log("[onConsumeSuccess] inapp消耗成功 purchaseToken：" + purchaseToken);
        if (null != inappPurchaseList && inappPurchaseList.size() > 0) {
            for (Purchase purchase : inappPurchaseList) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    String sku = purchase.getSku();
                }
            }
        }
    }

    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {
        log("[onConsumeFail] inapp消耗失败 responseCode：" + responseCode + "; purchaseToken：" + purchaseToken);
        if (null != inappPurchaseList && inappPurchaseList.size() > 0) {
            for (Purchase purchase : inappPurchaseList) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    String sku = purchase.getSku();
                }
            }
        }
    }

    @Override
    public void onRepeatConsume(String purchaseToken) {

    }

    /**
     * Logs subscription status, turning the server and expiry millisecond values into readable
     * times with the shared format.
     */
    @Override
    public void onQuerySubValidFinish(GooglePurchase gPurchase) {
        log("[onQuerySubValidFinish] 查询订阅有效期成功 sbuSKU: " + gPurchase.getProductId() +
                "; isValidSub" + gPurchase.isValidSub() +
                "; isAutoRenewing: " + gPurchase.isAutoRenewing() +
                "; ServerTimeMillis: " + format.format(new Date(gPurchase.getServerTimeMillis())) +
                "; ExpiryTimeMillis: " + format.format(new Date(gPurchase.getExpiryTimeMillis())) +
                "; subPaymentState: " + gPurchase.getSubPaymentState() +
                "; isValidSub: " + gPurchase.isValidSub());
    }

    @Override
    public void onQuerySubValidFail(String subSku, int errorCode, String msg) {
        log("[onQuerySubValidFail]查询订阅有效期失败 subSKU：" + subSku + "; responseCode: " + errorCode + "; msg: " + msg);
    }

    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> unConsumeOrder) {
        log("[onQueryUnConsumeSuccess] 从our server中查询未消耗的商品，成功 responseCode：" + responseCode);
    }

    @Override
    public void onQueryUnConsumeFail(int responseCode, String msg) {
        log("[onQueryUnConsumeFail] 从our server中查询未消耗的商品，失败 responseCode：" + responseCode + "; msg：" + msg);
    }

    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList) {
        log("[onPurchaseHistoryResponse] 从google play server查询历史购买记录 responseCode：" + responseCode + "; skuType: " + skuType);
    }

    @Override
    public void onSetupSuccess() {
        log("[onSetupSuccess] sdk初始化成功");

    }

    @Override
    public void onSetupFail(int responseCode) {
        log("[onSetupFail] sdk 初始化失败 responseCode：" + responseCode);

    }

    @Override
    public void onSetupError() {
        log("[onSetupError] sdk初始化error");
    }

    /**
     * Maps purchase state to a log line: -1 is not yet verified, 0 is valid, 2 counts as verified
     * after a timeout, and anything else is invalid. The result never changes the Unity callback
     * that was already sent.
     */
    @Override
    public void onVerifyFinish(GooglePurchase purchase) {
        log("[onVerifyFinish] 订单验证完成 sku: " + purchase.getProductId());
        if (purchase.getPurchaseState() == -1) {
            log("[onVerifyFinish] 还未验证");
        } else if (purchase.getPurchaseState() == 0) {
            log("[onVerifyFinish] 订单有效");
        } else if (purchase.getPurchaseState() == 2) {
            log("[onVerifyFinish] 超时时伪验证");
        } else {
            log("[onVerifyFinish] 订单无效");
        }
    }

    @Override
    public void onVerifyError(int responseCode, GooglePurchase purchase) {
        log("[onVerifyError] 订单验证出错 sku: " + purchase.getProductId() + "; responseCode: " + responseCode);
    }

    /**
     * Every SDK callback logs at info level under one tag.
     */
    void log(String s) {
        Log.i("YiFans_PurchaseActivity", s);
    }

    /**
     * Date pattern shared by the subscription status log.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
