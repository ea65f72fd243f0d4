/*
 * Static entry points that hold one IapHelper and forward each call to it unchanged. Init must run
 * before the others, because until then miapHelper is null and any forwarding call throws
 * NullPointerException.
 */
package org;

import android.app.Activity;

import org.json.JSONException;

public class WYIapHelper {
    /**
     * Replaced by every Init call, so later calls go to the newest helper only.
     */
    static IapHelper miapHelper;
    public static void Init(Activity act){
        miapHelper = new IapHelper(act);
    }
    public static String GetChannel(){
        return miapHelper.GetChannel();
    }

    public static void InitEvent(String productsStr,String subStr) throws JSONException{
       miapHelper.InitEvent(productsStr,subStr);
    }

    public static void BuyEvent(String orderjson) throws JSONException{
        miapHelper.BuyEvent(orderjson);
    }

    public static void OrderCheckEvent(String orderjson) throws JSONException{
        miapHelper.OrderCheckEvent(orderjson);
    }

    public static void OrderRemoveEvent(String jsonrequest) throws JSONException{
        miapHelper.OrderRemoveEvent(jsonrequest);
    }
}
