// Stand-in for the ad SDK's screen metrics (the ad service is not here): set when the SDK starts.
package com.lanvavia.battleoflegion.ads.common;

public class AdSize {
    public static float density = 1f;
}
