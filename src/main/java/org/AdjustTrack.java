/*
 * Static helpers send events, optionally with revenue, through the Adjust SDK using the name as
 * the event token; the constructor only stores the activity in a static field.
 */
package org;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustTrack
{
    public static Activity mainact;
    public AdjustTrack(Activity act)
    {
        mainact=act;
    }


    public static void TrackEvent (String event_id, String event_name)

    {
        AdjustEvent event = new AdjustEvent(event_name);

        Adjust.trackEvent(event);

    }


    public static void TrackEventValue (String event_id, String event_name, float revenue)

    {
        AdjustEvent event = new AdjustEvent(event_name);
        // Revenue is attached with the currency string "yuan" before tracking.
        event.setRevenue(revenue, "yuan");
        Adjust.trackEvent(event);

    }

}
