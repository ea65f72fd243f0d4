// Stand-in for the ad SDK's logger (the ad service is not here): writes to Logcat, debug lines only
// while SDKAgent.setDebug(true) is in force.
package com.fineboost.utils;

import android.util.Log;

public class DLog {
    private static final String TAG = "NGAds";
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
