// Stand-in for the ad SDK's ad types (the ad service is not here): the key of the banner config.
package com.lanvavia.battleoflegion.ads.common;

public class AdType {
    public static final int TYPE_BANNER_HASH = "banner".hashCode();
}
