// Stand-in for the ad SDK's config service (the ad service is not here): one banner entry.
package com.lanvavia.battleoflegion.nads.service;

import com.lanvavia.battleoflegion.ads.common.AdType;
import com.lanvavia.battleoflegion.nads.model.AdsData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigService {
    public static int banner_style = 0;
    private static final AdConfigService instance = new AdConfigService();
    public final Map<Integer, List<AdsData>> allAdDatas = new HashMap<>();

    private AdConfigService() {
        allAdDatas.put(AdType.TYPE_BANNER_HASH, Collections.singletonList(new AdsData("banner", "placeholder")));
    }

    public static AdConfigService getInstance() {
        return instance;
    }
}
