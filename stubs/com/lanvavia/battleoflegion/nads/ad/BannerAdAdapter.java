// Stand-in for the ad SDK's banner adapter (the ad service is not here): its banner is a placeholder,
// a solid bar with the word "Ad".
package com.lanvavia.battleoflegion.nads.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavia.battleoflegion.AdListener;
import com.lanvavia.battleoflegion.ads.model.AdBase;

public class BannerAdAdapter {
    public final AdListener adsListener;
    private final AdBase adData;
    private View bannerView;

    public BannerAdAdapter(AdBase adData, AdListener adsListener) {
        this.adData = adData;
        this.adsListener = adsListener;
    }

    /** Loads the placeholder banner; without a context it fails and stays not ready. */
    public void load(Context context) {
        if (context == null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerView = view;
    }

    public boolean isReady() {
        return bannerView != null;
    }

    public View getBannerView() {
        return bannerView;
    }

    public AdBase getAdData() {
        return adData;
    }
}
