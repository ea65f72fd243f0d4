/*
 * Static wrappers that forward game analytics (pause and resume, player level, level start, finish
 * and fail, payments and custom events) to UMGameAgent. The constructor must run first: it stores
 * the Activity in the static mainAct, turns off SDK logging and initializes the agent. The pause,
 * resume and event methods pass that Activity on.
 */
package org;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UmengTrack {
    public static Activity mainAct;
    public UmengTrack(Activity activity){
        mainAct = activity;
        UMConfigure.setLogEnabled(false);
        UMGameAgent.init(mainAct);
    }

    public static void OnPause(){
        UMGameAgent.onPause(mainAct);
    }

    public static void OnResume(){
        UMGameAgent.onResume(mainAct);
    }

    public static void TrackLevelUp(int level){
        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * A type other than 1, 2 or 3 records nothing.
     */
    public static void TrackPlayLevel(int type,String str){
        // 1 = start, 2 = finish, 3 = fail
        if(type == 1)
        UMGameAgent.startLevel(str);
        if(type == 2)
        UMGameAgent.finishLevel(str);
        if(type == 3)
        UMGameAgent.failLevel(str);
    }

    /**
     * Forwards the cash amount, the virtual currency amount and Items to UMGameAgent.pay in that
     * order.
     */
    public static void TrackPay(float payMoneyAmount, String currencyType, int virtualCurrencyAmount,int Items){
//        payMoneyAmount:实际支付的现金金额
//        currencyType:现金货币类型
//        virtualCurrencyAmount:虚拟币数量
        UMGameAgent.pay(payMoneyAmount,virtualCurrencyAmount,Items);
    }

    /**
     * Flattens a JSON object into a String map using getString, so {"lv":3} becomes lv mapped to
     * "3". Any exception, such as malformed JSON, drops the event silently without a log.
     */
    public static void TrackEvent(String eventName,String argjson){
        try {
            JSONObject args = new JSONObject(argjson);
            HashMap<String, String> map = new HashMap<String, String>();
            map.clear();
            Iterator iterator = args.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = args.getString(key);
                map.put(key, value);
            }
            Log.d("UmengTrack",eventName + "----" + map);
            UMGameAgent.onEvent(mainAct, eventName, map);

        }catch (Exception e){

        }
    }

    /**
     * Same map conversion as TrackEvent, plus an int value sent through onEventValue; errors are
     * dropped the same way.
     */
    public static void TrackEventValue(String eventName,String argjson,int value){
        try {
            JSONObject args = new JSONObject(argjson);
            HashMap<String, String> map = new HashMap<String, String>();
            map.clear();
            Iterator iterator = args.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String valuestr = args.getString(key);
                map.put(key, valuestr);
            }
            Log.d("UmengTrack",eventName + "----" + map + "--------" + value);
            UMGameAgent.onEventValue(mainAct, eventName, map, value);
        }catch (Exception e){

        }
    }
}
