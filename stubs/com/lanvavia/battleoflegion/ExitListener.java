// Stand-in for the ad SDK's exit prompt listener (the ad service is not here).
package com.lanvavia.battleoflegion;

public interface ExitListener {
    void onExit();

    void onNo();
}
