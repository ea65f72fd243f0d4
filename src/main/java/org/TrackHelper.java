/*
 * Keeps the Activity in a static field; TrackEvent does nothing.
 */
package org;

import android.app.Activity;

public class TrackHelper {
    public static void TrackEvent(String eventname){

    }

    public static Activity mainAct;
    public TrackHelper(Activity activity){
        mainAct = activity;
    }
}
