// Stand-in for the ad SDK's adapter registry (the ad service is not here): the loaded adapter of each type.
package com.lanvavia.battleoflegion.nads.service;

import com.lanvavia.battleoflegion.nads.ad.BannerAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdCtrlManager {
    private static final AdCtrlManager instance = new AdCtrlManager();
    private final Map<String, BannerAdAdapter> adapters = new HashMap<>();

    public static AdCtrlManager getInstance() {
        return instance;
    }

    public BannerAdAdapter getAdAdapter(String type, String page) {
        return adapters.get(type);
    }

    public void setAdAdapter(String type, BannerAdAdapter adapter) {
        if (adapter == null) {
            adapters.remove(type);
        } else {
            adapters.put(type, adapter);
        }
    }

    public void clear() {
        adapters.clear();
    }
}
