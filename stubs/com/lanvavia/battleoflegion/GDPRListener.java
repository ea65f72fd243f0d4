// Stand-in for the ad SDK's GDPR consent listener (the ad service is not here).
package com.lanvavia.battleoflegion;

public interface GDPRListener {
    void agree();

    void disagree();
}
