// Stand-in for the ad SDK's ad manager (the ad service is not here): loads adapters into AdCtrlManager.
package com.lanvavia.battleoflegion.nads;

import com.lanvavia.battleoflegion.SDKAgent;
import com.lanvavia.battleoflegion.ads.common.AdType;
import com.lanvavia.battleoflegion.nads.ad.BannerAdAdapter;
import com.lanvavia.battleoflegion.nads.service.AdConfigService;
import com.lanvavia.battleoflegion.nads.service.AdCtrlManager;
import com.fineboost.utils.DLog;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** Drops an adapter of this type that failed to load, so that the next cache loads anew. */
    public void resetFail(String type) {
        BannerAdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter(type, "");
        if (adapter != null && !adapter.isReady()) {
            AdCtrlManager.getInstance().setAdAdapter(type, null);
        }
    }

    public void cache(String type, String page) {
        if (!"banner".equals(type)) {
            return;
        }
        BannerAdAdapter adapter = new BannerAdAdapter(
                AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH).get(0), SDKAgent.getAdListener());
        adapter.load(SDKAgent.getActivity());
        DLog.d("NGAds_cache " + page + " ready: " + adapter.isReady());
        AdCtrlManager.getInstance().setAdAdapter(type, adapter);
    }
}
