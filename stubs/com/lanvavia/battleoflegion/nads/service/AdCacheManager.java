// Stand-in for the ad SDK's ad cache (the ad service is not here): sorts config entries by their adapter's state.
package com.lanvavia.battleoflegion.nads.service;

import com.lanvavia.battleoflegion.ads.model.AdBase;
import com.lanvavia.battleoflegion.nads.ad.BannerAdAdapter;
import com.lanvavia.battleoflegion.nads.model.AdsData;

import java.util.List;

public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }

    public void chooseAds(String type, List<AdsData> datas, List<AdBase> ready, List<AdBase> failed, List<AdBase> notLoaded) {
        if (datas == null) {
            return;
        }
        BannerAdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter(type, "");
        for (AdsData data : datas) {
            if (adapter == null) {
                notLoaded.add(data);
            } else if (adapter.isReady()) {
                ready.add(data);
            } else {
                failed.add(data);
            }
        }
    }
}
