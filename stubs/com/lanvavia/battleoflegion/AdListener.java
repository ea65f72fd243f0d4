// Stand-in for the ad SDK's ad listener (the ad service is not here): what the SDK reports of its ads.
package com.lanvavia.battleoflegion;

import com.lanvavia.battleoflegion.ads.model.AdBase;

public abstract class AdListener {
    public abstract void onAdError(AdBase adData, String errorState, Exception e);

    public abstract void onAdLoadSucceeded(AdBase adData);

    public abstract void onAdClosed(AdBase adData);

    public abstract void onAdNoFound(AdBase adData);

    public abstract void onRewarded(AdBase adData);

    public void onAdShow(AdBase adData) {
    }
}
