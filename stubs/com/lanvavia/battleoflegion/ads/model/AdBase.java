// Stand-in for the ad SDK's ad model (the ad service is not here): the kind of an ad and its name.
package com.lanvavia.battleoflegion.ads.model;

public class AdBase {
    public String type;
    public String name;

    public AdBase(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
