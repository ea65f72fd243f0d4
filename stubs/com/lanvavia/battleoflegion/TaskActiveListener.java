// Stand-in for the ad SDK's daily task reward listener (the ad service is not here).
package com.lanvavia.battleoflegion;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int rewardDay);
}
