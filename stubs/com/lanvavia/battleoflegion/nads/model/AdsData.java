// Stand-in for the ad SDK's config entry (the ad service is not here): one ad network's ad of a type.
package com.lanvavia.battleoflegion.nads.model;

import com.lanvavia.battleoflegion.ads.model.AdBase;

public class AdsData extends AdBase {
    public AdsData(String type, String name) {
        super(type, name);
    }
}
